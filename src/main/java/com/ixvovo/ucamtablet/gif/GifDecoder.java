package com.ixvovo.ucamtablet.gif;

import android.graphics.Bitmap;
import android.util.Log;

import com.ixvovo.ucamtablet.BitmapRecycler;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;

/**
 * Class GifDecoder - Decodes a GIF file into one or more frames.
 */
public class GifDecoder {
	/**
	 * File read status: No errors.
	 */
	public static final int STATUS_OK = 0;

	/**
	 * File read status: Error decoding file (may be partially decoded)
	 */
	public static final int STATUS_FORMAT_ERROR = 1;

	/**
	 * File read status: Unable to open source.
	 */
	public static final int STATUS_OPEN_ERROR = 2;

	protected BufferedInputStream inputStream;

	protected int status;

	protected int width; // full image width

	protected int height; // full image height

	protected boolean hasGlobalColorTable; // global color table used

	protected int globalColorSize; // size of global color table

	protected int[] globalColorTable; // global color table

	protected int[] localColorTable; // local color table

	protected int[] activeColorTable; // active color table

	protected int bgIndex; // background color index

	protected int bgColor; // background color

	protected int prevBgColor; // previous bg color

	protected int pixelAspect; // pixel aspect ratio

	protected boolean hasLocalColorTable; // local color table flag

	protected boolean interlaced; // interlace flag

	protected int localColorSize; // local color table size

	protected int frameX; // current frame location

	protected int frameY;

	protected int frameWidth; // current frame dimensions

	protected int frameHeight;

	protected FrameRect frameRect; // current frame rect in pixels

	protected Bitmap frameBitmap; // frame bitmap

	protected Bitmap prevFrame; // previous frame bitmap

	protected int frameCount;

	protected ArrayList frames; // frames read from current file

	protected int loopCount = 1; // iterations

	// Transparency handling and Animation
	protected int transparentIndex; // transparent color index

	protected short[] prefixCodes;

	protected byte[] suffixCodes;

	protected byte[] pixelStack;

	protected byte[] pixelIndices;

	/**
	 * Sub-blocks hold at most 255 data bytes after their size byte, so 256 fits any of them.
	 */
	protected byte[] block = new byte[256]; // current data block

	protected int blockSize = 0; // block size

	// last graphic control extension info
	protected int disposalMethod = 0; // disposal method

	protected int lastDisposalMethod = 0; // previous disposal method

	// Frame read state
	protected boolean transparency = false; // use transparent color

	protected int delay = 0; // delay in milliseconds

	/**
	 * Frames larger than this bound are scaled down in readFrame, keeping their aspect ratio.
	 */
	private int maxWidth;

	private int maxHeight;

	/**
	 * Constructor for the GifDecoder class.
	 */
	public GifDecoder(int maxWidth, int maxHeight) {
		this.maxWidth = maxWidth;
		this.maxHeight = maxHeight;
	}

	/**
	 * Gets display duration for specified frame.
	 * 
	 * @param n
	 *            int index of frame
	 * @return delay in milliseconds
	 */
	public int getDelay(int n) {
		// This writes the same delay field that readFrame stores with the next frame.
		delay = -1;
		if ((n >= 0) && (n < frameCount)) {
			delay = ((GifFrame) frames.get(n)).delay;
		}
		return delay;
	}

	/**
	 * Gets the bitmap of the specified frame.
	 * 
	 * @return frame bitmap, or null if the index is out of range.
	 */

	public Bitmap getFrameBitmap(int n) {
		if ((n >= 0) && (n < frameCount))
			return ((GifFrame) frames.get(n)).bitmap;
		else
			return null;
	}

	public int decodeStream(BufferedInputStream in) {
		init();
		if (in != null) {
			inputStream = in;
			readHeader();
			if (!hasError()) {
				readContents();
				// frameCount is -1 only after the out-of-memory path in readFrame.
				if (frameCount < 0) {
					status = STATUS_FORMAT_ERROR;
				}
			}
		} else {
			status = STATUS_OPEN_ERROR;
		}
		// The stream is closed on every path, including format errors.
		try {
			if (in != null) {
				in.close();
			}
		} catch (IOException e) {
		}

		return status;
	}

	/**
	 * Reads a color table with the given number of entries.
	 */
	protected int[] readColorTable(int ncolors) {
		// Three bytes per entry (RGB); 256 entries need 768 bytes.
		int nbytes = 3 * ncolors;
		int[] tab = null;
		byte[] c = new byte[nbytes];
		int n = 0;

		try {
			// A single read that returns fewer bytes, for whatever cause, counts as a format
			// error.
			n = inputStream.read(c);
		} catch (IOException e) {
		}
		if (n < nbytes) {
			status = STATUS_FORMAT_ERROR;
		} else {
			// Always 256 entries so any byte index from the image data is in bounds.
			tab = new int[256]; // max size to avoid bounds checks
			int i = 0;
			int j = 0;
			while (i < ncolors) {
				int r = ((int) c[j++]) & 0xff;
				int g = ((int) c[j++]) & 0xff;
				int b = ((int) c[j++]) & 0xff;
				// Alpha is forced to 0xff, so a real palette entry is never 0; drawFrame relies on
				// that.
				tab[i++] = (0xff000000 | (r << 16) | (g << 8) | b);

			}
		}
		return tab;
	}

	/**
	 * Call only once decoding is done: init does not reallocate block, and readBlock needs it.
	 */
	public void clear() {
		prefixCodes = null;
		suffixCodes = null;
		pixelStack = null;
		pixelIndices = null;
		block = null;
	}

	/**
	 * Gets the number of frames read from file.
	 * 
	 * @return frame count
	 */
	public int getFrameCount() {
		return frameCount;
	}

	/**
	 * Bitmaps stay in frames after recycling, and getFrameBitmap still returns them.
	 */
	public void recycleFrames() {
		for (int i = 0; i < frameCount; i++) {
			BitmapRecycler.recycleBitmap(((GifFrame) frames.get(i)).bitmap);
		}
	}

	/**
	 * Builds the full logical screen for the current frame on top of the previous image when the
	 * last disposal method asks for it, then copies it into frameBitmap.
	 */
	protected void drawFrame() {
		int pass = 1;
		int inc = 8;
		int iline = 0;
		// One int per screen pixel; a 320x240 screen needs 76800.
		int pixel_scrared = width * height;
		int pixel_in_line = width * height;
		int[] dest = new int[pixel_scrared];
		if (lastDisposalMethod > 0) {

			if (lastDisposalMethod == 3) {
				int n = frameCount - 2;
				if (n > 0) {
					n = n - 1;
					prevFrame = getFrameBitmap(n);
				} else {
					prevFrame = null;
				}
			}
			// Stored frames may have been scaled below the screen size; those are not used, and
			// the frame then starts from a blank canvas.
			if (prevFrame != null && prevFrame.getWidth() >= width
					&& prevFrame.getHeight() >= height) {
				int[] previousArray = new int[pixel_scrared];
				prevFrame.getPixels(previousArray, 0, width, 0, 0, width,
						height);
				System.arraycopy(previousArray, 0, dest, 0, pixel_in_line);
				if (lastDisposalMethod == 2) {
					int c = prevBgColor;
					if (transparency) {
						c = 0;
					}
					for (int i = 0; i < frameRect.getHeight(); i++) {
						int n1 = (frameRect.getY() + i) * width;
						int n2 = n1 + frameRect.getX();
						for (int k = 0; k < frameRect.getWidth(); k++) {
							if (n2 + k >= 0 && n2 + k < dest.length) {
								dest[n2 + k] = c;
							}
						}
					}
				}

			}
		}
		for (int i = 0; i < frameHeight; i++) {
			int line = i;
			// interlaced rows are stored in four passes
			if (interlaced) {
				if (iline >= frameHeight) {
					pass++;
					// Row order for frameHeight 10 is 0,8 then 4 then 2,6 then 1,3,5,7,9.
					switch (pass) {
					case 2:
						iline = 4;
						break;
					case 3:
						iline = 2;
						inc = 4;
						break;
					case 4:
						iline = 1;
						inc = 2;
						break;
					default:
						break;
					}
				}
				line = iline;
				iline += inc;
			}
			line += frameY;
			// Rows below the screen are dropped and columns are clipped at its right edge;
			// sourcePos still advances a full frameWidth per row.
			if (line < height) {
				int lineStart = width * line;
				int destPos = lineStart + frameX;
				int limit = frameWidth + destPos;
				if (width + lineStart < limit) {
					limit = width + lineStart;
				}
				int sourcePos = frameWidth * i;
				while (destPos < limit) {
					int usedEntry = ((int) pixelIndices[sourcePos++]) & 0xff;
					int color = activeColorTable[usedEntry];
					// Zero marks the transparent entry zeroed in readFrame, so the pixel
					// underneath is kept.
					if (color != 0) {
						dest[destPos] = color;
					}
					destPos++;
				}
			}
		}
		frameBitmap.setPixels(dest, 0, width, 0, 0, width, height);
	}

	/**
	 * LZW-decodes one frame's indices into pixelIndices. The buffers are kept between frames and
	 * only grown.
	 */
	protected void decodeImageData() {
		int NullCode = -1;
		int npix = frameWidth * frameHeight;
		int available, clear, code_mask, code_size, end_of_information, in_code, old_code, code;
		int count, i, datum, bits, data_size, first, top, bi, pi;

		if ((pixelIndices == null) || ( pixelIndices.length < npix)) {
			pixelIndices = new byte[npix]; // allocate new pixel array
		}

		if (prefixCodes == null)
			prefixCodes = new short[MAX_STACK_SIZE];

		if (suffixCodes == null)
			suffixCodes = new byte[MAX_STACK_SIZE];

		if (pixelStack == null)
			pixelStack = new byte[MAX_STACK_SIZE + 1];
		// Initialize GIF data stream decoder.
		data_size = read();
		// LZW codes are at most 12 bits wide
		if (data_size < 0 || data_size > 11) {
			status = STATUS_FORMAT_ERROR;
			return;
		}
		// For data_size 8: clear is 256, end is 257, the first free code is 258, and codes start
		// at 9 bits (mask 511).
		clear = 1 << data_size;
		end_of_information = clear + 1;
		available = clear + 2;
		old_code = NullCode;
		code_size = data_size + 1;
		code_mask = (1 << code_size) - 1;
		for (code = 0; code < clear; code++) {
			prefixCodes[code] = 0;
			suffixCodes[code] = (byte) code;
		}
		// Decode GIF pixel stream.
		datum = bits = count = first = top = pi = bi = 0;
		for (i = 0; i < npix;) {
			if (top == 0) {
				if (bits < code_size) {
					// Load bytes until there are enough bits for a code.
					if (count == 0) {
						// Read a new data block.
						count = readBlock();
						if (count <= 0) {
							break;
						}
						bi = 0;
					}
					// Bytes are packed least significant bit first into datum.
					datum += (((int) block[bi]) & 0xff) << bits;
					bits += 8;
					bi++;
					count--;
					continue;
				}
				// Get the next code.
				code = datum & code_mask;
				datum >>= code_size;
				bits -= code_size;
				// Interpret the code
				if ((code > available) || (code == end_of_information)) {
					break;
				}
				if (code == clear) {
					// Reset decoder.
					code_size = data_size + 1;
					code_mask = (1 << code_size) - 1;
					available = clear + 2;
					old_code = NullCode;
					continue;
				}
				if (old_code == NullCode) {
					pixelStack[top++] = suffixCodes[code];
					old_code = code;
					first = code;
					continue;
				}
				in_code = code;
				// The code is the one about to be defined: its string is old_code's string plus
				// its own first byte.
				if (code == available) {
					pixelStack[top++] = (byte) first;
					code = old_code;
				}
				while (code > clear) {
					pixelStack[top++] = suffixCodes[code];
					code = prefixCodes[code];
				}
				first = ((int) suffixCodes[code]) & 0xff;
				// Add a new string to the string table,
				if (available >= MAX_STACK_SIZE) {
					break;
				}
				pixelStack[top++] = (byte) first;
				prefixCodes[available] = (short) old_code;
				suffixCodes[available] = (byte) first;
				available++;
				// The width grows when available reaches a power of two: at 512 the mask goes from
				// 511 to 1023.
				if (((available & code_mask) == 0) && (available < MAX_STACK_SIZE)) {
					code_size++;
					code_mask += available;
				}
				old_code = in_code;
			}
			// Pop a pixel off the pixel stack.
			top--;
			pixelIndices[pi++] = pixelStack[top];

			i++;
		}
		// Pixels never decoded get index 0.
		for (i = pi; i < npix; i++) {
			pixelIndices[i] = 0; // clear missing pixels
		}
	}

	/**
	 * Returns true if an error was encountered during reading/decoding
	 */
	protected boolean hasError() {
		return status != STATUS_OK;
	}

	/**
	 * Reads next variable length block from input.
	 * 
	 * @return number of bytes stored in "block"
	 */
	protected int readBlock() {
		// At end of stream read() gives -1, so nothing is read and 0 is returned.
		blockSize = read();
		int n = 0;
		if (blockSize > 0) {
			try {
				int count = 0;
				while (n < blockSize) {
					count = inputStream.read(block, n, blockSize - n);
					if (count == -1) {
						break;
					}
					n += count;
				}
			} catch (IOException e) {
			}
			if (n < blockSize) {
				status = STATUS_FORMAT_ERROR;
			}
		}
		return n;
	}

	/**
	 * Reads GIF file content blocks.
	 */
	protected void readContents() {
		// read GIF file content blocks
		boolean done = false;
		while (!(done || hasError())) {
			int code = read();
			switch (code) {
			case 0x2C: // image separator
				readFrame();
				break;
			case 0x21: // extension
				code = read();
				switch (code) {
				case 0xf9: // graphics control extension
					readGraphicControl();
					break;
				case 0xff: // application extension
					// The first sub-block carries the 11-byte application identifier.
					readBlock();

					String app = "";
					for (int i = 0; i < 11; i++) {
						app += (char) block[i];
					}
					if (app.equals("NETSCAPE2.0")) {
						readLoopExtension();
					} else {
						skipBlocks();
					}
					break;
				default:
					// uninteresting extension
					skipBlocks();
				}
				break;
			case 0x3b: // terminator
				done = true;
				break;
			case 0x00: // stray zero byte, keep reading
				break;
			default:
				status = STATUS_FORMAT_ERROR;
			}
		}
	}

	protected void readGraphicControl() {
		// Skips the block size byte.
		read();
		int packed = read(); // packed fields
		// Bits 2-4 of the packed byte give the disposal method.
		disposalMethod = (packed & 0x1c) >> 2; // disposal method
		if (disposalMethod == 0) {
			disposalMethod = 1; // treat unspecified disposal as 1
		}
		transparency = (packed & 1) != 0;
		// Stored in hundredths of a second; 10 becomes 100 ms.
		delay = readShort() * 10; // delay in milliseconds
		transparentIndex = read(); // transparent color index
		read(); // block terminator
	}

	/**
	 * Reads GIF file header information.
	 */
	protected void readHeader() {
		String id = "";
		for (int i = 0; i < 6; i++) {
			id += (char) read();
		}
		// Only the "GIF" prefix is checked; the three version bytes are accepted as read.
		if (!id.startsWith("GIF")) {
			status = STATUS_FORMAT_ERROR;
			return;
		}
		readLogicalScreen();
		if (hasGlobalColorTable && !hasError()) {
			globalColorTable = readColorTable(globalColorSize);
			if (globalColorTable != null && bgIndex >= 0
					&& bgIndex < globalColorTable.length) {
				bgColor = globalColorTable[bgIndex];
			}
		}
	}

	protected void readFrame() {
		frameX = readShort(); // (sub)image position & size
		frameY = readShort();
		frameWidth = readShort();
		frameHeight = readShort();
		// At end of stream readShort yields -1, which the negative checks catch. The long products
		// keep pixel counts from overflowing int.
		if (frameX < 0 || frameY < 0 || frameWidth < 0 || frameHeight < 0
				|| width <= 0 || height <= 0
				|| (long) frameWidth * frameHeight > Integer.MAX_VALUE
				|| (long) width * height > Integer.MAX_VALUE) {
			status = STATUS_FORMAT_ERROR;
			return;
		}
		int packed = read();
		hasLocalColorTable = (packed & 0x80) != 0; // 1 - local color table flag
		interlaced = (packed & 0x40) != 0; // 2 - interlace flag
		// 3 - sort flag
		// 4-5 - reserved
		localColorSize = 2 << (packed & 7); // 6-8 - local color table size
		if (hasLocalColorTable) {
			localColorTable = readColorTable(localColorSize);
			activeColorTable = localColorTable;
		} else {
			activeColorTable = globalColorTable;
			if (bgIndex == transparentIndex)
				bgColor = 0;
		}
		if (activeColorTable == null) {
			status = STATUS_FORMAT_ERROR;
		}
		if (hasError()) {
			return;
		}
		int save = 0;
		// The transparent entry is zeroed so drawFrame skips those pixels. It is restored below
		// because the global table is shared with later frames.
		boolean hasTransparentEntry = transparency && transparentIndex >= 0
				&& transparentIndex < activeColorTable.length;
		if (hasTransparentEntry) {
			save = activeColorTable[transparentIndex];
			activeColorTable[transparentIndex] = 0;
		}
		decodeImageData();
		skipBlocks();

		if (hasError()) {
			return;
		}

		Bitmap bmp = null;
		try {
			frameBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

			if (frameBitmap != null) {
				drawFrame();
				bmp = frameBitmap;
				// An 800x600 frame with a 400x400 bound has ratio 1.33 > 1, so it becomes 400x300.
				if (width > maxWidth || height > maxHeight) {
					double scale = (double) width / (double) height;
					double targetScale = (double) maxWidth
							/ (double) maxHeight;
					int realWidth = 0;
					int realHeight = 0;
					if (scale > targetScale) {
						realWidth = maxWidth;
						realHeight = (int) ((double) realWidth / scale);
					} else if (scale <= targetScale) {
						realHeight = maxHeight;
						realWidth = (int) ((double) realHeight * scale);
					}
					bmp = Bitmap.createScaledBitmap(frameBitmap, realWidth,
							realHeight, true);
					// frameBitmap is null after this, so saveFrameState leaves no previous frame
					// for the next one to build on.
					if (frameBitmap != null && !frameBitmap.isRecycled()) {
						frameBitmap.recycle();
						frameBitmap = null;
					}
				}
			} else {
				bmp = null;
			}
		} catch (OutOfMemoryError err) {
			Log.e("not enough memory in gif play", err.getMessage() + "");
			if (frameBitmap != null && !frameBitmap.isRecycled()) {
				BitmapRecycler.recycleBitmap(frameBitmap);
			}
			frameBitmap = null;
			recycleFrames();
			status = STATUS_FORMAT_ERROR;
			// -1 makes decodeStream report a format error; the frames already decoded are
			// recycled.
			frameCount = -1;
			return;
		}
		// A frame is counted only once its bitmap exists.
		frameCount++;
		frames.add(new GifFrame(bmp, delay));

		if (hasTransparentEntry) {
			activeColorTable[transparentIndex] = save;
		}
		saveFrameState();
	}

	/**
	 * Reads Logical Screen Descriptor
	 */
	protected void readLogicalScreen() {
		width = readShort(); // logical screen size
		height = readShort();
		int packed = read();
		hasGlobalColorTable = (packed & 0x80) != 0; // 1 : global color table
													// flag
		// 2-4 : color resolution
		// 5 : gct sort flag
		globalColorSize = 2 << (packed & 7); // 6-8 : gct size
		bgIndex = read(); // background color index
		pixelAspect = read(); // pixel aspect ratio
	}

	/**
	 * Reads Netscape extenstion to obtain iteration count
	 */
	protected void readLoopExtension(){
		do{
			readBlock();
			// Sub-block id 1 holds the loop count little-endian; the bytes 05 00 give 5.
			if (block[0] == 1) {
				// loop count sub-block
				int b1 = ((int) block[1]) & 0xff;
				int b2 = ((int) block[2]) & 0xff;
				loopCount = (b2 << 8) | b1;
			}
		}while (blockSize > 0 && !hasError());
	}

	/**
	 * Reads next 16-bit value, LSB first
	 */
	protected int readShort() {
		// read 16-bit value, LSB first
		return read() | (read() << 8);
	}

	/**
	 * Saves current state
	 */
	protected void saveFrameState() {
		// Dropping the local table makes the next frame without one fall back to the global table.
		lastDisposalMethod = disposalMethod;
		frameRect = new FrameRect(frameX, frameY, frameWidth, frameHeight);
		prevFrame = frameBitmap;
		prevBgColor = bgColor;
		localColorTable = null;
	}

	/**
	 * Skips variable length blocks up to and including next zero length block.
	 */
	protected void skipBlocks() {
		do {
			readBlock();
		} while ((blockSize > 0) && !hasError());
	}

	protected static final int MAX_STACK_SIZE = 4096;

	/**
	 * Initializes or re-initializes reader
	 */
	protected void init() {
		status = STATUS_OK;
		frameCount = 0;
		frames = new ArrayList();
		globalColorTable = null;
		localColorTable = null;
	}

	/**
	 * Reads a single byte from the input stream.
	 */
	protected int read() {
		// End of stream returns -1 without setting status; callers see it in the values.
		int curByte = 0;
		try {
			curByte = inputStream.read();
		} catch (IOException e) {
			status = STATUS_FORMAT_ERROR;
		}
		return curByte;
	}

	public int decodeFromPath(String path) {
		status = STATUS_OK;
		try {
			String trimmed = path.trim();
			// lower case is only used to detect a URL; the location keeps its case
			String name = trimmed.toLowerCase();
			// "file:" anywhere or ":/" after the first character opens the path as a URL; a plain
			// path opens as a file.
			if (name.indexOf("file:") >= 0 || name.indexOf(":/") > 0) {
				URL url = new URL(trimmed);
				inputStream = new BufferedInputStream(url.openStream());
			} else {
				inputStream = new BufferedInputStream(new FileInputStream(trimmed));
			}
			// decodeStream closes inputStream itself.
			status = decodeStream(inputStream);
		} catch (IOException e) {
			status = STATUS_OPEN_ERROR;
		}

		return status;
	}
}
