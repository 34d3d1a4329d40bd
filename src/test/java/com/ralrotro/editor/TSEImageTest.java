/*
 * Checks that TSEImage.getImage reads a whole PNG even when its input stream hands over the bytes
 * in two pieces. It writes a solid red picture to PNG bytes and splits them after byte 30 with a
 * SequenceInputStream. It then loads the result into an ImageIcon and checks both the load status
 * and the last pixel.
 */
package com.ralrotro.editor;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.MediaTracker;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.SequenceInputStream;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;

import org.junit.jupiter.api.Test;

class TSEImageTest
{
    @Test
    void anImageStreamThatArrivesInTwoPartsLoadsWhole() throws IOException
    {
        // Every pixel of this 40 x 20 picture is red, so any pixel left unread would show as the
        // black that a fresh TYPE_INT_RGB image starts with.
        BufferedImage red = new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = red.createGraphics();
        g.setColor(Color.red);
        g.fillRect(0, 0, 40, 20);
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(red, "png", png);
        byte[] bytes = png.toByteArray();

        // Once the first part is read, the stream reports nothing available until the next read.
        ImageIcon icon = new ImageIcon(TSEImage.getImage(new SequenceInputStream(
            new ByteArrayInputStream(bytes, 0, 30),
            new ByteArrayInputStream(bytes, 30, bytes.length - 30))));
        // COMPLETE, rather than ERRORED or ABORTED, shows that loading reached the end of the
        // data.
        assertEquals(MediaTracker.COMPLETE, icon.getImageLoadStatus());

        BufferedImage drawn = new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB);
        icon.paintIcon(null, drawn.getGraphics(), 0, 0);
        // Pixel (39, 19) is the last pixel of the last row, so its data comes at the end of the
        // PNG stream, far past the first 30 bytes; it is red only if the second part was read too.
        assertEquals(Color.red.getRGB(), drawn.getRGB(39, 19));
    }
}
