package com.dalnozo.chime.chimesite.controllers;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class PdfController {

    /**
     * Copies inStream to fos in 1 KB chunks; fos is closed only when every read and write
     * succeeded. A failed read or write is passed on to the caller.
     */
    public void writePdf(FileOutputStream fos, InputStream inStream) throws IOException {


        byte[] buffer = new byte[1024];
        int len = 0;

        try {
            while((len = inStream.read(buffer)) > 0) {
                fos.write(buffer, 0, len);

            }
            fos.close();

        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        }

    }
}
