/*
 * Checks TifReader against files on disk, with every path resolved from the working directory, so
 * `ERROR.tif` and an `images` folder must exist there. One test runs `main` and expects two JPEGs
 * plus a TIFF whose pixels match `ERROR.tif` exactly. Another converts a generated transparent
 * TIFF and samples colours from the JPEG. The last expects an `IllegalArgumentException` for a
 * non-image file.
 */
package com.xyz;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class TifReaderTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void mainWritesTheThreeFilesFromErrorTif() throws Exception {
        // Old outputs are deleted first so the assertions cannot pass on files from an earlier
        // run; a missing file is simply skipped.
        for (String name : new String[] {"tif-read-with-background.jpg", "tif-read-without-background.jpg", "tif.tif"}) {
            new File("images", name).delete();
        }
        TifReader.main(new String[0]);
        assertNotNull(ImageIO.read(new File("images/tif-read-with-background.jpg")));
        assertNotNull(ImageIO.read(new File("images/tif-read-without-background.jpg")));
        BufferedImage in = ImageIO.read(new File("ERROR.tif"));
        BufferedImage out = ImageIO.read(new File("images/tif.tif"));
        assertEquals(in.getWidth(), out.getWidth());
        assertEquals(in.getHeight(), out.getHeight());
        // Every pixel is compared, so the `tif.tif` output must be lossless.
        for (int y = 0; y < in.getHeight(); y++) {
            for (int x = 0; x < in.getWidth(); x++) {
                assertEquals(in.getRGB(x, y), out.getRGB(x, y));
            }
        }
    }

    @Test
    public void whiteBackgroundPaintsTransparentPartsWhite() throws Exception {
        // A new `TYPE_INT_ARGB` image starts fully transparent, so only the red square from 8 to
        // 23 is opaque.
        BufferedImage image = new BufferedImage(32, 32, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.RED);
        g.fillRect(8, 8, 16, 16);
        g.dispose();
        File file = tmp.newFile("transparent.tif");
        assertTrue(ImageIO.write(image, "tif", file));
        new File("images/tif-read-with-background.jpg").delete();

        TifReader.convertTiffToPng(file.getPath(), true);

        BufferedImage jpg = ImageIO.read(new File("images/tif-read-with-background.jpg"));
        // (1,1) lies outside the square, so it should come out white, while (16,16) lies inside.
        assertColor(Color.WHITE, jpg.getRGB(1, 1));
        assertColor(Color.RED, jpg.getRGB(16, 16));
    }

    @Test
    public void fileThatIsNoImageHasNoReader() throws Exception {
        File file = tmp.newFile("notes.txt");
        Files.writeString(file.toPath(), "not an image");
        try {
            TifReader.convertTiffToPng(file.getPath(), true);
            fail();
        } catch (IllegalArgumentException e) {
            assertTrue(e.getMessage().startsWith("No reader for:"));
        }
    }

    /**
     * Each channel may differ by up to 16 because JPEG is lossy, and `new Color(rgb)` ignores
     * alpha.
     */
    private static void assertColor(Color expected, int rgb) {
        Color actual = new Color(rgb);
        assertEquals(expected.getRed(), actual.getRed(), 16);
        assertEquals(expected.getGreen(), actual.getGreen(), 16);
        assertEquals(expected.getBlue(), actual.getBlue(), 16);
    }
}
