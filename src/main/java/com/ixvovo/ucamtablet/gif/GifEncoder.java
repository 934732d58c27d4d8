/*
 * Writes an animated GIF89a stream frame by frame from Android bitmaps. start or startFile writes
 * the header. Each addFrame reduces the bitmap to a 256-entry palette with NeuralColorQuantizer
 * and writes a control extension, an image descriptor and LZW pixel data; the first frame also
 * writes the screen descriptor, the global table and an optional loop extension, while later
 * frames carry a local table. finish writes the trailer and clears per-file state. Set repeat and
 * size before the first frame; setDelay affects the frames added after it.
 */
package com.ixvovo.ucamtablet.gif;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class GifEncoder {
    protected int width;  
    protected int height;
    /**
     * Color to mark as transparent; null means frames carry no transparency flag.
     */
    protected Integer transparent = null;
    /**
     * Palette index written into each graphic control extension; set by findClosest when
     * transparent is set, otherwise 0.
     */
    protected int transparentIndex;
    /**
     * Loop count for the NETSCAPE extension; the default -1 means that extension is not written.
     */
    protected int repeat = -1;
    /**
     * Frame delay in hundredths of a second.
     */
    protected int delay = 0;
    protected boolean started = false;
    protected OutputStream out;
    protected Bitmap image;
    protected byte[] pixels;
    protected byte[] indexedPixels;
    protected int colorDepth;
    protected byte[] colorTable;
    /**
     * Marks which palette entries the current frame's pixels use; findClosest only picks from
     * these.
     */
    protected boolean[] usedEntry = new boolean[256];
    /**
     * GIF size code: a table holds 2^(paletteSize+1) entries, so 7 means 256.
     */
    protected int paletteSize = 7;
    protected int dispose = -1; // disposal code (-1 = use default)
    protected boolean closeStream = false;
    protected boolean firstFrame = true;
    protected boolean sizeSet = false;
    protected int sampleFactor = 10;
    
    public boolean startFile(String file) {
        boolean ret = false;
        try {
            out = new BufferedOutputStream(new FileOutputStream(file));
            ret = start(out);
            // Set after start, because start resets closeStream to false; finish closes only
            // streams opened here.
            closeStream = true;
        } catch (IOException e) {
            ret = false;
        }
        started = ret;
        return ret;
    }

    /**
     * Returns the used palette entry with the smallest squared RGB distance to c, or -1 before any
     * palette exists; if no entry is used it returns 0. The starting limit 0x1000000 exceeds the
     * largest possible distance 3*255*255 = 195075, so any used entry beats it.
     */
    protected int findClosest(Integer c) {
        int r = 0;
        if (colorTable == null)
            return -1;
        int rr,rg,rb,distm=0x1000000;
        int cr = Color.red(c);
        int cg = Color.green(c);
        int cb = Color.blue(c);
        for (int j=0;j<colorTable.length;) {
            rr = cr - (colorTable[j++] & 0xff);
            rg = cg - (colorTable[j++] & 0xff);
            rb = cb - (colorTable[j] & 0xff);
            int distance = rr*rr+rg*rg+rb*rb;
            // j points at the blue byte here, so j / 3 is the entry index; for example, j = 5
            // gives entry 1.
            int index = j / 3;
            if (usedEntry[index] && (distance < distm)) {
                        distm = distance;
                        r = index;
            }
            j++;
        }
        return r;
    }

    public boolean start(OutputStream os) {
        boolean ret = true;
        if (os == null)
            return false;
        closeStream = false;
        out = os;
        try {
            writeString("GIF89a"); // gif版本信息,包含GIF87a、GIF89a
        } catch (IOException e) {
            ret = false;
        }
        return started = ret ;
    }
    
 // 设置帧延迟时间 1/100
    public void setDelay(int ms) {
        // Rounds to hundredths: 95 ms becomes 9.5, rounded to 10.
        delay = Math.round(ms / 10f);
    }
 // 设置重复次数
    public void setRepeat(int iter) {
        // Negative values are ignored, so this method cannot set repeat back to -1 once it is set.
        if (iter >= 0) {
            repeat = iter;
        }
    }

    public boolean addFrame(Bitmap im) {
        boolean ret = true;
        if (im == null || !started ) {
            return false;
        } 
        try {
            // Without an explicit size, the first frame's dimensions are used; setSize ignores
            // calls after the first frame.
            if (!sizeSet)
                setSize(im.getWidth(),im.getHeight());
            image = im;
            getImagePixels();
            analyzePixels(); // build color table & map pixels
            if (firstFrame) {
                writeLogicalScreenDescriptor(); // logical screen descriptor
                writeColorTable(); // global color table
                if (repeat >= 0) {
                    // use NS app extension to indicate reps
                    writeNetscapeExt();
                }
            }
            writeGraphicControlExt(); // write graphic control extension
            writeImageDesc(); // image descriptor
            // The first frame uses the global table written above; each later frame carries its
            // own palette as a local table.
            if (!firstFrame) {
                writeColorTable(); // local color table
            }
            writePixels(); // encode and write pixel data
            firstFrame = false;
        } catch (IOException e) {
            ret = false;
        }
        return ret;
    }

    public boolean finish() {
        boolean ret = true;
        if (!started) return false;
        started = false;
        try {
            out.write(0x3b); // gif trailer
            out.flush();
            if (closeStream)
                out.close();
        } catch (IOException e) {
            ret = false;
        }
        
        // Resets per-file state so the encoder can be started again; sizeSet, delay, repeat and
        // transparent keep their values.
        transparentIndex = 0;
        out = null;
        image = null;
        pixels = null;
        indexedPixels = null;
        colorTable = null;
        closeStream = false;
        firstFrame = true;
        return ret;
    }
    
    protected void analyzePixels() {
        int len = pixels.length;
        int nPix = len / 3;
        indexedPixels = new byte[nPix];
        NeuralColorQuantizer nq = new NeuralColorQuantizer(pixels, len, sampleFactor);
        colorTable = nq.quantize();
        // Pixels went to the quantizer as blue, green, red, so the first and third bytes of each
        // entry are swapped to give the red, green, blue order of a GIF color table. usedEntry is
        // cleared for each entry in the same pass.
        for (int i = 0; i < colorTable.length; i += 3) {
            byte temp = colorTable[i];
            colorTable[i] = colorTable[i+2];
            colorTable[i + 2] = temp;
            usedEntry[i / 3] = false;
        }
        int k = 0;
        for (int i = 0; i < nPix; i++) {
           // Each pixel's three bytes are read in order, so k advances by three per pixel.
           int index = nq.searchBiasedIndex(pixels[k++] & 0xff, pixels[k++] & 0xff, pixels[k++] & 0xff);
           usedEntry[index] = true;
           indexedPixels[i] = (byte) index;
        }
        // Drops the full-color buffer once the indexed pixels exist.
        pixels = null;
        colorDepth = 8;
        paletteSize = 7;
        if (transparent != null) {
            transparentIndex = findClosest(transparent);
        }
    }

    /**
     * Copies the bitmap as ARGB ints and keeps three bytes per pixel in blue, green, red order,
     * dropping alpha; a 320x240 bitmap gives 76800 ints and 230400 bytes.
     */
    protected void getImagePixels() {
        int w = image.getWidth();
        int h = image.getHeight();
        int[] data = new int[w * h];
        pixels = new byte[data.length * 3];
        image.getPixels(data, 0, w, 0, 0, w, h);
        int count = 0;
        for (int i = 0; i < data.length; i++) {
            pixels[count++] = (byte) Color.blue(data[i]);
            pixels[count++] = (byte) Color.green(data[i]);
            pixels[count++] = (byte) Color.red(data[i]);
        }
    }

    protected void writeGraphicControlExt() throws IOException {
        out.write(0x21); // extension introducer
        out.write(0xf9); // GCE label
        out.write(4); // data block size
        int transp, disp;
        if (transparent == null) {
            transp = 0;
            disp = 0; // dispose = no action
        } else {
            transp = 1;
            disp = 2; // force clear if using transparent color
        }
        if (dispose >= 0) {
            disp = dispose & 7; // user override
        }
        // Disposal occupies bits 2-4 of the packed byte: with a transparent color and no override,
        // disp 2 shifts to 8, and the transparency flag makes the byte 9.
        disp <<= 2;
        
        int packed = 0 | // 1:3 reserved
                   disp | // 4:6 disposal
                   0 | // 7   user input - 0 = none
                   transp; // 8 transparency flag
        out.write(packed);
        writeShort(delay); // delay x 1/100 sec
        out.write(transparentIndex); // transparent color index
        out.write(0); // block terminator
    }

    protected void writeImageDesc() throws IOException {
        out.write(0x2c); // image separator
        writeShort(0); // image position x,y = 0,0
        writeShort(0);
        writeShort(width); // image size
        writeShort(height);
        // 0 means no local table, so the first frame uses the global one.
        if (firstFrame) {
            out.write(0);
        } else {
            out.write(0x80 | // 1 local color table 1=yes
                      0 | // 2 interlace - 0=no
                      0 | // 3 sorted - 0=no
                      0 | // 4-5 reserved
                      paletteSize); // 6-8 size of color table
        }
    }
    protected void writeLogicalScreenDescriptor() throws IOException {
        writeShort(width);
        writeShort(height);
        // 0x80 | 0x70 | 7 = 0xF7, meaning a global table is present, color resolution is 8 bits
        // and the table has 256 entries.
        out.write(0x80 | // packed fields
        0x70 | // 3 bit color
                0x00 | // 1 bit sort flag
                paletteSize);
        out.write(0); // background color index
        out.write(0); // pixel aspect ratio - assume 1:1
    }    

    protected void writeNetscapeExt() throws IOException {
        out.write(0x21); // extension introducer
        out.write(0xff); // app extension label
        out.write(11); // block size
        writeString("NETSCAPE2.0"); // app id + auth code
        out.write(3); // sub-block size
        out.write(1); // loop sub-block id
        writeShort(repeat); // loop count (extra iterations, 0=repeat forever)
        out.write(0); // block terminator
    }

    protected void writeColorTable() throws IOException {
        out.write(colorTable,0,colorTable.length); 
        // Pads with zeros to a full 256-entry, 768-byte table, matching the size code 7 declared
        // in the descriptors.
        int n = (3 * 256) - colorTable.length;
        for (int i = 0; i < n; i++) {
            out.write(0);
        }
    }

    protected void writePixels() throws IOException {
        // Uses colorDepth 8 as set in analyzePixels.
        new LzwEncoder(width, height, indexedPixels, colorDepth).encode(out);
    }
    
    public void setSize(int w, int h) {
        if (started && !firstFrame)
            return;   
        width = w;
        height = h;
        // Sizes below 1 fall back to 320x240.
        if (width < 1)
            width = 320;
        if (height < 1)
            height = 240;
        sizeSet = true;
    }

    protected void writeShort(int value) throws IOException {
        // Little-endian, as GIF requires: 300 is written as 0x2C, then 0x01.
        out.write(value & 0xff);
        out.write((value >> 8) & 0xff);
    }

    protected void writeString(String s) throws IOException {
        for (int i = 0; i < s.length(); i++) {
            // Keeps only the low byte of each char; the strings written here, GIF89a and
            // NETSCAPE2.0, are ASCII.
            out.write((byte) s.charAt(i));
        }
    }
}
