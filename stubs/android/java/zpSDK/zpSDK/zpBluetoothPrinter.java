// placeholder, replaced by the chat/printer stand-in
package zpSDK.zpSDK;

public class zpBluetoothPrinter {
}
