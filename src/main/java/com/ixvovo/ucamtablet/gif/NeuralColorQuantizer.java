/*
 * Builds a 256-entry colour palette from pixel bytes read as b, g, r triples, using a
 * self-organising network of 256 neurons. quantize runs the steps in their required order. learn
 * trains neurons on sampled pixels, and unbiasNetwork scales values back to 8 bits and numbers
 * each neuron. buildNetIndex sorts the neurons by green and indexes them, and colorMap writes the
 * palette in the numbered order. searchBiasedIndex maps a colour to a palette index and gives
 * meaningful results only after buildNetIndex.
 */
package com.ixvovo.ucamtablet.gif;

public class NeuralColorQuantizer {
	protected int alphadec;
	protected byte[] pixels;
	protected int pixelCount;
	protected int samplingFactor;
	/**
	 * Each neuron holds three channels in the input's b, g, r order, scaled by 16 during learning,
	 * plus in slot 3 its number from unbiasNetwork.
	 */
	protected int[][] network;
	/**
	 * For each green value from 0 to 255, this holds the sorted position where searchBiasedIndex
	 * starts.
	 */
	protected int[] netIndex = new int[256];
	/**
	 * Together with freq, this lets contest favour neurons that rarely win.
	 */
	protected int[] bias = new int[256];
	protected int[] freq = new int[256];
	/**
	 * Update strength for a neighbour at each distance from the winner, rebuilt as the radius
	 * shrinks.
	 */
	protected int[] radPower = new int[32];

	public NeuralColorQuantizer(byte[] thePixels, int len, int sample) {
		pixels = thePixels;
		pixelCount = len;
		samplingFactor = sample;
		network = new int[256][];
		// Neurons start as a grey ramp, e.g. neuron 128 gets (128 << 12) / 256 = 2048 in every
		// channel, with freq 256 and no bias.
		for (int i = 0; i < 256; i++) {
			network[i] = new int[4];
			int v = (i << 12) / 256;
			network[i][2] = v;
			network[i][1] = v;
			network[i][0] = v;
			freq[i] = 256;
			bias[i] = 0;
		}
	}

	/**
	 * Pulls neurons on both sides of idx toward the colour, weaker with distance. It uses
	 * radPower[1] for idx±1, radPower[2] for idx±2, and so on, with lo and hi as exclusive bounds
	 * clipped to -1 and 256.
	 */
	protected void alterNeighbours(int radius, int idx, int b, int g, int r) {
		int lo = idx - radius;
		if (lo < -1) {
			lo = -1;
		}
		int hi = idx + radius;
		if (hi > 256) {
			hi = 256;
		}
		int j = idx + 1;
		int k = idx - 1;
		int i = 1;
		while ((j < hi) || (k > lo)) {
			int rad = radPower[i++];
			if (j < hi) {
				int[] p = network[j++];
				try {
					p[0] -= (rad * (p[0] - b)) / 262144;
					p[1] -= (rad * (p[1] - g)) / 262144;
					p[2] -= (rad * (p[2] - r)) / 262144;
				} catch (Exception e) {
				}
			}
			if (k > lo) {
				int[] p = network[k--];
				try {
					p[0] -= (rad * (p[0] - b)) / 262144;
					p[1] -= (rad * (p[1] - g)) / 262144;
					p[2] -= (rad * (p[2] - r)) / 262144;
				} catch (Exception e) {
				}
			}
		}
	}

	/**
	 * Moves the winner toward the colour by alpha/1024 of the gap, so at the starting alpha of
	 * 1024 it lands exactly on the colour.
	 */
	protected void alterSingle(int alpha, int i, int b, int g, int r) {
		int[] n = network[i];
		n[0] -= (alpha * (n[0] - b)) / 1024;
		n[1] -= (alpha * (n[1] - g)) / 1024;
		n[2] -= (alpha * (n[2] - r)) / 1024;
	}

	/**
	 * Walks outward from netIndex[g] in both directions through the green-sorted network. Each
	 * direction stops once the green gap alone reaches the best summed distance. It returns the
	 * winner's slot-3 number, or -1 if no neuron is closer than 1000.
	 */
	public int searchBiasedIndex(int b, int g, int r) {
		int bestd = 1000;
		int i = netIndex[g];
		int j = i - 1;
		int best = -1;
		while ((i < 256) || (j >= 0)) {
			if (i < 256) {
				int[] n = network[i];
				int dist = n[1] - g;
				if (dist >= bestd)
					i = 256;
				else {
					i++;
					if (dist < 0) {
						dist = -dist;
					}
					int a = n[0] - b;
					if (a < 0) {
						a = -a;
					}
					dist += a;
					if (dist < bestd) {
						a = n[2] - r;
						if (a < 0) {
							a = -a;
						}
						dist += a;
						if (dist < bestd) {
							bestd = dist;
							best = n[3];
						}
					}
				}
			}
			if (j >= 0) {
				int[] n = network[j];
				int dist = g - n[1];
				if (dist >= bestd)
					j = -1;
				else {
					j--;
					if (dist < 0) {
						dist = -dist;
					}
					int a = n[0] - b;
					if (a < 0) {
						a = -a;
					}
					dist += a;
					if (dist < bestd) {
						a = n[2] - r;
						if (a < 0) {
							a = -a;
						}
						dist += a;
						if (dist < bestd) {
							bestd = dist;
							best = n[3];
						}
					}
				}
			}
		}
		return best;
	}

	/**
	 * Finds the neuron nearest by summed channel distance, and separately the one nearest after
	 * subtracting bias >> 12, and returns the latter. Each call moves 1/1024 of every neuron's
	 * freq into its bias. The plain winner then gets +64 freq and -65536 bias, so frequent winners
	 * lose favour.
	 */
	protected int contest(int b, int g, int r) {
		int bestd = 0x7fffffff;
		int bestbiasd = bestd;
		int bestpos = -1;
		int bestbiaspos = bestpos;
		for (int i = 0; i < 256; i++) {
			int[] n = network[i];
			int dist = n[0] - b;
			if (dist < 0) {
				dist = -dist;
			}
			int a = n[1] - g;
			if (a < 0) {
				a = -a;
			}
			dist += a;
			a = n[2] - r;
			if (a < 0) {
				a = -a;
			}
			dist += a;
			if (dist < bestd) {
				bestd = dist;
				bestpos = i;
			}
			int biasdist = dist - (bias[i] >> 12);
			if (biasdist < bestbiasd) {
				bestbiasd = biasdist;
				bestbiaspos = i;
			}
			int betafreq = freq[i] >> 10;
			freq[i] -= betafreq;
			bias[i] += betafreq << 10;
		}
		freq[bestpos] += 64;
		bias[bestpos] -= 65536;
		return bestbiaspos;
	}

	/**
	 * index inverts slot 3, so palette entry i comes from the neuron numbered i, giving 768 bytes
	 * in total.
	 */
	public byte[] colorMap() {
		byte[] map = new byte[3 * 256];
		int[] index = new int[256];
		for (int i = 0; i < 256; i++) {
			index[network[i][3]] = i;
		}
		int k = 0;
		for (int i = 0; i < 256; i++) {
			int j = index[i];
			map[k++] = (byte) network[j][0];
			map[k++] = (byte) network[j][1];
			map[k++] = (byte) network[j][2];
		}
		return map;
	}

/**
 * Selection-sorts neurons by green. For each green value it then records a search start: the
 * midpoint of the run sharing that value, or for unused values the position where the next larger
 * value begins.
 */
public void buildNetIndex() {
    int previouscol;
    int startpos;
    int k;
    int i;
    int smallpos;
    int smallval;
    previouscol = 0;
    startpos = 0;
    for (i = 0; i < 256; i++) {
        k = i;
        smallval = network[i][1];
        smallpos = i;
        k++;
        while (k < 256) {
            if (network[k][1] < smallval) {
                smallval = network[k][1];
                smallpos = k;
            }
            k++;
        }
        int temp;
        {
            temp = network[smallpos][0];
            {
                network[smallpos][0] = network[i][0];
            }
            network[i][0] = temp;
            temp = network[smallpos][1];
            {
                network[smallpos][1] = network[i][1];
            }
            network[i][1] = temp;
            temp = network[smallpos][2];
            {
                network[smallpos][2] = network[i][2];
            }
            network[i][2] = temp;
            temp = network[smallpos][3];
            {
                network[smallpos][3] = network[i][3];
            }
            network[i][3] = temp;
        }
        if (smallval != previouscol) {
            // Shift binds looser than plus, so this is (startpos + i) / 2, e.g. a run from 10 that
            // ends before i = 14 gives 12.
            netIndex[previouscol] = startpos + i >> 1;
            {
                for (int j = previouscol + 1; j < smallval; j++) {
                    netIndex[j] = i;
                }
            }
            previouscol = smallval;
            startpos = i;
        }
    }
    // Closes the last run against position 255 and points every higher green value at the end.
    netIndex[previouscol] = startpos + 255 >> 1;
    for (int j = previouscol + 1; j < 256; j++) {
        netIndex[j] = 255;
    }
}

	public void learn() {
		// Inputs shorter than 1509 bytes are sampled at every pixel.
		if (pixelCount < 1509) {
			samplingFactor = 1;
		}
		// The decay divisor grows with sparser sampling, e.g. samplingFactor 10 gives 30 + 9 / 3 =
		// 33.
		alphadec = 30 + ((samplingFactor - 1) / 3);
		int p = 0;
		int lengthcount = pixelCount;
		// delta makes alpha and the radius shrink about 100 times over the run.
		int samplepixels = pixelCount / (3 * samplingFactor);
		int delta = samplepixels / 100;
		int alpha = 1024;
		// neighbourhood radius, and the same radius scaled by 64
		int radius = 32;
		int biasRadius = 2048;
		int step;
		for (int i = 0; i < 32; i++) {
			// Initial strengths are (1024 - i*i) * 256, e.g. i = 2 gives 261120.
			radPower[i] = (1024 - i * i) * 256 / 1024 * 1024;
		}
		// The step is 3 times the first of 499, 491 and 487 that does not divide the length, or 3
		// times 503 otherwise.
		if (pixelCount < 1509) {
			step = 3;
		} else if ((pixelCount % 499) != 0) {
			step = 1497;
		} else if ((pixelCount % 491) != 0) {
			step = 1473;
		} else if ((pixelCount % 487) != 0) {
			step = 1461;
		} else {
			step = 1509;
		}
		int i = 0;
		while (i < samplepixels) {
			byte[] source;
			int pos;
			int b;
			source = pixels;
			pos = p + 0;
			// Channels are scaled by 16 to match the network's fixed point.
			b = (0xff & source[pos]) << 4;
			int g = (0xff & source[pos + 1]) << 4;
			int r = (0xff & source[pos + 2]) << 4;
			int j = contest(b, g, r);
			alterSingle(alpha, j, b, g, r);
			if (radius != 0) {
				alterNeighbours(radius, j, b, g, r);
			}
			p += step;
			// Wraps past the end, e.g. with length 3000, p = 2994 + 1497 = 4491 becomes 1491.
			if (p >= lengthcount) {
				p -= pixelCount;
			}

			i++;
			if (delta == 0) {
				delta = 1;
			}
			// Every delta samples, alpha drops by 1/alphadec, biasRadius drops by 1/30, and
			// radPower is rebuilt for the new radius. Once the radius reaches 1 or less,
			// neighbours stop being updated.
			if (i % delta == 0) {
				alpha -= alpha / alphadec;
				biasRadius -= biasRadius / 30;
				radius = biasRadius >> 6;
				if (radius <= 1) {
					radius = 0;
				}
				for (j = 0; j < radius; j++) {
					radPower[j] = (radius * radius - j * j) * 256 / (radius * radius) * alpha;
				}
			}
		}
	}

	public byte[] quantize() {
		learn();
		unbiasNetwork();
		buildNetIndex();
		return colorMap();
	}

	/**
	 * Drops the four fraction bits and numbers each neuron by its current position, which colorMap
	 * uses to undo the later sort.
	 */
	public void unbiasNetwork() {
		for (int i = 0; i < 256; i++) {
			network[i][0] >>= 4;
			network[i][1] >>= 4;
			network[i][2] >>= 4;
			network[i][3] = i;
		}
	}
}
