package pictureselector.listener;

/**
 * Callbacks that report drag outcomes: whether pictures were reordered or deleted.
 */
public interface DragListener {
    /**
     * @param isChange Whether the picture position is exchanged
     */
    void dragState(boolean isChange);

    /**
     * @param isDelete Is the picture deleted?
     */
    void deleteState(boolean isDelete);
}
