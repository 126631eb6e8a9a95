/*
 * Reads the first image of a file through the first ImageIO reader that recognises it and saves it
 * as JPEG under images/, plus a TIFF copy in one branch. main runs both branches on one file. With
 * a white background, the image is first drawn onto an opaque white RGB canvas, so transparent
 * pixels become white. Reader and stream are released in nested finally blocks, the reader first.
 */
package com.xyz;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.Iterator;

import javax.imageio.ImageIO;
import javax.imageio.ImageReadParam;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

public class TifReader {

    public static void main(String[] args) throws IOException {
        convertTiffToPng("ERROR.tif", true);
        convertTiffToPng("ERROR.tif", false);
    }

    /**
     * isWhiteBackground is unboxed by the if, so null throws NullPointerException after the image
     * has been read.
     */
    public static void convertTiffToPng(String filename, Boolean isWhiteBackground) throws IOException
    {
        File file = new File(filename);
        ImageInputStream input = ImageIO.createImageInputStream(file);
        try {
            Iterator<ImageReader> readers = ImageIO.getImageReaders(input);
            if (!readers.hasNext()) {
                throw new IllegalArgumentException("No reader for: " + file);
            }
            ImageReader reader = readers.next();
            try {
                reader.setInput(input);
                ImageReadParam param = reader.getDefaultReadParam();
                // Index 0 reads only the first image; further pages of a multi-page file are
                // ignored.
                BufferedImage image = reader.read(0, param);
                if(isWhiteBackground) {
                    image = setImageBackgroundToWhite(image);
                    File outputfile = new File("images/tif-read-with-background.jpg");
                    ImageIO.write(image, "jpg", outputfile);
                }else {
                    File outputfile = new File("images/tif-read-without-background.jpg");
                    ImageIO.write(image, "jpg", outputfile);
                    // The same unmodified image is written twice, in two formats.
                    File outputfile2 = new File("images/tif.tif");
                    ImageIO.write(image, "tif", outputfile2);
                }
            } finally {
                reader.dispose();
            }
        } finally {
            input.close();
        }
    }
    private static BufferedImage setImageBackgroundToWhite(BufferedImage imBuff) {
        int width = imBuff.getWidth();
        int height = imBuff.getHeight();

        // TYPE_INT_RGB has no alpha channel, so the result is fully opaque.
        BufferedImage newImage = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);

        // Java 2D: obtain a Graphics2D from the image
        Graphics2D g = newImage.createGraphics();

        // paint the background
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, width, height);

        // paint the foreground (the original image)
        g.drawRenderedImage(imBuff, null);

        g.dispose();

        System.out.println("Setting background color ok!");

        return newImage;
    }

}
