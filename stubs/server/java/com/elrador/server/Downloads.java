// Stand-in server, port 9999: the files that the app downloads (the install package, the sample
// picture, the trainings' thumbnails, the materials' photos /material/<materialPhoto>), made here:
// a small zip and small PNGs; and the files uploaded (table uploads).
package com.elrador.server;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Base64;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

class Downloads {
    // a 1x1 red PNG
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGP4z8AAAAMBAQDJ/pLvAAAAAElFTkSuQmCC");
    // a 1x1 blue PNG, the thumbnail of every training (trains: /train/<type>/<photoUrl>)
    private static final byte[] TRAIN_PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGOwqr4KAAJ9AYu2TrnGAAAAAElFTkSuQmCC");

    // a 1x1 green PNG, the photo of every material that has one (materials: /material/<materialPhoto>)
    private static final byte[] MATERIAL_PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGPQqzUCAAG6AN7Eir+IAAAAAElFTkSuQmCC");

    static void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        if (path.equals("/app.apk")) {
            StandInServer.send(ex, 200, apk(), "application/vnd.android.package-archive");
        } else if (path.equals("/zizhushenqing.png")) {
            StandInServer.send(ex, 200, PNG, "image/png");
        } else if (!StandInServer.db.where("trains", t -> path.equals("/train/" + Db.str(t, "type") + "/" + Db.str(t, "photoUrl"))).isEmpty()) {
            StandInServer.send(ex, 200, TRAIN_PNG, "image/png");
        } else if (path.startsWith("/material/") && StandInServer.db.find("materials", "materialPhoto", path.substring(10)) != null) {
            StandInServer.send(ex, 200, MATERIAL_PNG, "image/png");
        } else if (StandInServer.db.find("uploads", "path", path.substring(1)) != null) {
            String data = Db.str(StandInServer.db.find("uploads", "path", path.substring(1)), "data");
            StandInServer.send(ex, 200, Base64.getDecoder().decode(data), "application/octet-stream");
        } else if (path.startsWith("/upload/") && StandInServer.db.find("uploads", "name", path.substring(8)) != null) {
            StandInServer.send(ex, 200, Base64.getDecoder().decode(Db.str(StandInServer.db.find("uploads", "name", path.substring(8)), "data")),
                    "application/octet-stream");
        } else {
            StandInServer.send(ex, 404, new byte[0], "text/plain");
        }
    }

    private static byte[] apk() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
            zip.write(new byte[64 * 1024]);
            zip.closeEntry();
        }
        return bytes.toByteArray();
    }
}
