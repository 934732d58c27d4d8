package com.ixvovo.ucamtablet.gif;

import java.io.IOException;
import java.io.OutputStream;

/**
 * LZW용 encoder
 * 
 * 
 */

class LzwEncoder {
	private int width;
	private int height;
	private byte[] pixels;
	private int minCodeSize;
	private int remaining;
	private int bytePos;

	int initCodeSize;
	int clearCode;
	int endCode;
	int accumCount;

	/**
	 * A colorDepth below 2 is raised to 2, the smallest initial code size that GIF allows.
	 */
	LzwEncoder(int imgW, int imgH, byte[] pixelArray, int colorDepth) {
		width = imgW;
		height = imgH;
		pixels = pixelArray;
		minCodeSize = Math.max(2, colorDepth);
	}

	// Algorithm: use open addressing double hashing (no chaining) on the
	// prefix code / next character combination, with an exclusive-or first
	// probe. The code table is cleared once it fills, and a special CLEAR
	// code is generated for the decompressor.
	int[] hashKeys;
	int[] hashCodes;
	int hashSize;
	int freeEntry;
	int maxCode;
	/**
	 * maxBits is the maximum number of bits per code; GIF uses 12.
	 */
	int maxBits;
	boolean clearFlag;
	int codeSize;
	/**
	 * Number of codes available with maxBits bits.
	 */
	int maxTableSize;
	int curAccum;
	int curBits;

	/**
	 * bitmasks contains the first n bits (values 0 through n-1 indexed),
	 * convenient for defining masks for the pop stuff.
	 */
	int[] bitMasks;
	/**
	 * output values are accumulated before flushing to the buffer.
	 */
	byte[] accum;

	{
		maxBits = 12;
		maxTableSize = 1 << maxBits; // should be 4096
		hashKeys = new int[5003]; // default table size of 5003
		hashCodes = new int[5003]; // default table size of 5003

		hashSize = 5003;

		freeEntry = 0;
		clearFlag = false; // default to false

		curAccum = 0;
		curBits = 0;
		bitMasks = new int[] { 0x0000, 0x0001, 0x0003, 0x0007, 0x000F,
				0x001F, 0x003F, 0x007F, 0x00FF, 0x01FF, 0x03FF, 0x07FF, 0x0FFF,
				0x1FFF, 0x3FFF, 0x7FFF, 0xFFFF };
		accum = new byte[256];
	}

	/**
	 * get the next byte for compression.
	 * 
	 * @return next byte in the pixel array, or -1 when none are left.
	 */
	private int nextPixel() {
		int pix;
		// Counting down remaining means only width*height bytes are read, whatever the array
		// length.
		if (remaining == 0) {
			pix = -1;
		} else {
			remaining--;
			pix = pixels[bytePos++] & 0xff;
		}
		return pix;
	}

	/**
	 * Add a character to the end of the current packet, and if it is 254
	 * characters, flush the packet to disk.
	 * 
	 * @param c
	 *            Character to add to package.
	 * @param outs
	 *            OutputStream.
	 * @throws IOException
	 *             Exception in case of IO errors.
	 */
	void pushByte(byte c, OutputStream outs) throws IOException {
		// Each data sub-block holds at most 254 bytes and is written after its length byte.
		accum[accumCount++] = c;
		if (accumCount >= 254) {
			flushChunk(outs);
		}
	}

	/**
	 * Compress and write the pixel data. 
	 * 
	 * @param initCodeSize
	 *            initial code size.
	 * @param outs
	 *            OutputStream.
	 * @throws IOException
	 *             Exception in case of IO errors.
	 */
	void compress(int initCodeSize, OutputStream outs) throws IOException {
		int i;
		int iPos;
		int fcode;
		int hSize, hShift, ent, disp, hSizeReg, c;
		this.initCodeSize = initCodeSize;
		clearFlag = false;
		codeSize = this.initCodeSize;
		maxCode = maxCodeFor(codeSize);
		// initCodeSize is one more than the root size, so the clear code is 2^root; root 8 gives
		// clear 256, end 257 and first free code 258.
		clearCode = 1 << (initCodeSize - 1);
		endCode = clearCode + 1;
		freeEntry = clearCode + 2;
		accumCount = 0;
		ent = nextPixel();
		i = 0;
		// With 5003 slots, fcode passes 65536 after four doublings, so hShift is 4; (c << 4) ^ ent
		// then stays below 4096, inside the table.
		for (fcode = hashSize; fcode < 65536; fcode *= 2) {
			i++;
		}
		hShift = 8 - i;
		hSize = hashSize;
		clearHash(hSize);
		// A leading clear code makes the decoder start from an empty table.
		emitCode(clearCode, outs);

		outer: while ((c = nextPixel()) != -1) {
			// Packs the pair (pixel, prefix code) into one key; prefix codes stay below 4096, so
			// 12 bits suffice.
			fcode = (c << maxBits) + ent;
			iPos = (c << hShift) ^ ent;
			if (hashKeys[iPos] == fcode) {
				ent = hashCodes[iPos];
				continue;
			} else if (hashKeys[iPos] >= 0) {
				// The secondary probe steps back by hSize - iPos and wraps; slot 0 uses a step of
				// 1. Negative keys mark empty slots.
				disp = hSize - iPos;
				if (iPos == 0) {
					disp = 1;
				}
				do {
					iPos -= disp;
					if (iPos < 0) {
						iPos += hSize;
					}
					if (hashKeys[iPos] == fcode) {
						ent = hashCodes[iPos];
						continue outer;
					}
				} while (hashKeys[iPos] >= 0);
			}
			// No match, so the prefix is emitted and a new string starts with this pixel.
			emitCode(ent, outs);
			ent = c;
			// Once 4096 codes exist, the table is cleared instead of growing.
			if (freeEntry < maxTableSize) {

				hashCodes[iPos] = freeEntry++;
				hashKeys[iPos] = fcode;
			} else {
				clearBlock(outs);
			}
		}

		emitCode(ent, outs);
		emitCode(endCode, outs);
	}

	/**
	 * Table-clear signal for compression: after all codes are used up, dump
	 * the tables.
	 * 
	 * @param os
	 *            OutputStream.
	 * @throws IOException
	 *             Exception in case of IO errors.
	 */
	void clearBlock(OutputStream os) throws IOException {
		// clearFlag makes the next emitCode drop back to initCodeSize after writing the clear code
		// at the current size.
		clearHash(hashSize);
		freeEntry = clearCode + 2;
		clearFlag = true;
		emitCode(clearCode, os);
	}

	/**
	 * reset code table.
	 * 
	 * @param subHSize
	 *            Maximum hash table size.
	 */
	void clearHash(int subHSize) {
		for (int i = 0; i < subHSize; ++i) {
			hashKeys[i] = -1;
		}
	}

	/**
	 * Output a code, growing the code size when needed.
	 * 
	 * @param eos
	 *            OutputStream.
	 * @throws IOException
	 *             Exception in case of IO errors.
	 */
	void emitCode(int sym, OutputStream eos) throws IOException {

		// Keeps only the pending bits before the new code is placed above them, least significant
		// bit first.
		curAccum &= bitMasks[curBits];

		if (curBits > 0) {
			curAccum |= (sym << curBits);
		} else {
			curAccum = sym;
		}

		curBits += codeSize;

		while (curBits >= 8) {

			pushByte((byte) (curAccum & 0xff), eos);

			curAccum >>= 8;
			curBits -= 8;
		}

		// If the next entry is going to be too big for the code size,
		// then increase it, if possible.

		if (freeEntry > maxCode || clearFlag) {

			if (clearFlag) {

				maxCode = maxCodeFor(codeSize = initCodeSize);
				clearFlag = false;

			} else {

				codeSize++;
				if (codeSize == maxBits) {
					maxCode = maxTableSize;
				} else {
					maxCode = maxCodeFor(codeSize);
				}
			}
		}

		if (sym == endCode) {

			// At EOF, write the rest of the buffer.

			while (curBits > 0) {

				pushByte((byte) (curAccum & 0xff), eos);

				curAccum >>= 8;
				curBits -= 8;
			}

			flushChunk(eos);
		}
	}

	/**
	 * For example, 9 bits give 511.
	 */
	final int maxCodeFor(int n_bits) {
		return (1 << n_bits) - 1;
	}

	/**
	 * Flush the packet to disk, and reset the accumulator.
	 * 
	 * @param outs
	 *            OutputStream.
	 * @throws IOException
	 *             Exception in case of IO errors.
	 */
	void flushChunk(OutputStream outs) throws IOException {
		// An empty buffer writes nothing, so no zero-length block, which would end the image data,
		// is produced early.
		if (accumCount > 0) {
			outs.write(accumCount);
			outs.write(accum, 0, accumCount);
			accumCount = 0;
		}
	}

	/**
	 * Encode and write LZW data.
	 * 
	 * @param os
	 *            OutputStream.
	 * @throws IOException
	 *             Exception in case of IO errors.
	 */
	void encode(OutputStream os) throws IOException {
		os.write(minCodeSize); // write "initial code size" byte
		remaining = width * height; // reset navigation variables
		bytePos = 0;
		compress(minCodeSize + 1, os); // compress and write the pixel data
		os.write(0); // write block terminator
	}
}
