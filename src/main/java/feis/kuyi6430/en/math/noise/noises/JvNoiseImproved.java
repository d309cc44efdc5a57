/*
 * Gradient noise over an integer lattice: each cell corner picks one of sixteen gradient vectors
 * through permutations, which hashes an integer with the seed, and the corner dot products are
 * blended with a quintic fade. populateNoiseArray adds a grid of samples into a caller's array,
 * and the ten-argument populateNoise sums the same grid into one number; both take a 2D x–z path
 * when ySize is 1. The five-argument populateNoise gives one 3D sample, which the toPerlinFractal
 * variants sum over octaves. Octaves holds one generator per octave and layers their grids.
 * Instances hold only the seed, which every sample reads through random.
 */
package feis.kuyi6430.en.math.noise.noises;

public class JvNoiseImproved {
    /**
     * Index h gives the vector (Fx[h], Fy[h], Fz[h]); each has two components of ±1 and one 0, and
     * indices 12–15 repeat directions 0, 9, 1 and 11.
     */
    private static final double[] Fx = {1.0D, -1.0D, 1.0D, -1.0D, 1.0D, -1.0D, 1.0D, -1.0D, 0.0D, 0.0D, 0.0D, 0.0D, 1.0D, 0.0D, -1.0D, 0.0D};
    private static final double[] Fy = {1.0D, 1.0D, -1.0D, -1.0D, 0.0D, 0.0D, 0.0D, 0.0D, 1.0D, -1.0D, 1.0D, -1.0D, 1.0D, -1.0D, 1.0D, -1.0D};
    private static final double[] Fz = {0.0D, 0.0D, 0.0D, 0.0D, 1.0D, 1.0D, -1.0D, -1.0D, 1.0D, 1.0D, -1.0D, -1.0D, 0.0D, 1.0D, 0.0D, -1.0D};

    protected long seed = 1L;

    public JvNoiseImproved() {
        this.seed = System.currentTimeMillis();
    }

    public JvNoiseImproved(long seed) {
        this.seed = seed;
    }

    protected final double lerp(double x, double a, double b) {
        return a + x * (b - a);
    }

    // 2D gradient over the x and z components
    protected final double dot(int h, double x, double y) {
        // Callers pass permutations results, which are never negative, so h % 16 is always a valid
        // index.
        h %= 16;
        return Fx[h] * x + Fz[h] * y;
    }

    protected final double grad(int h, double x, double y, double z) {
        h %= 16;
        return Fx[h] * x + Fy[h] * y + Fz[h] * z;
    }

    protected int permutations(long x) {
        // Math.abs before the cast keeps the result non-negative; while random stays within (-1,
        // 1) it lies in 0..254.
        return (int) Math.abs(random(x) * 255.0D);
    }

    protected double random(long x) {
        // The multiplier |cos(seed)| is fixed per instance, so consecutive x shift the fraction by
        // that amount; if it were 0.3, x = 2 gives 0.9 and permutations gives 229.
        return fract((1 + x) * Math.abs(Math.cos(this.seed)));
    }

    protected double fract(double a) {
        return a - (int) a;
    }

    /**
     * Adds 1/noiseScale times each sample into array rather than assigning, so the caller clears
     * it first. With ySize 1 only x and z are used, and array needs xSize*zSize entries at index
     * k1*zSize + n2; otherwise it needs xSize*zSize*ySize entries, y varying fastest.
     */
    public void populateNoiseArray(double[] array, double x, double y, double z, int xSize, int ySize, int zSize, double xScale, double yScale, double zScale, double noiseScale) {
        if (ySize == 1) {
            int j = 0;
            double d12 = 1.0D / noiseScale;

            for (int k1 = 0; k1 < xSize; k1++) {
                double d17 = x + k1 * xScale;
                // The cast truncates toward zero, and the decrement turns it into a floor for
                // negative non-integers: d17 = -0.5 gives l1 = -1 and a fraction of 0.5.
                int l1 = (int) d17;
                if (d17 < l1) {
                    l1--;
                }
                // Java's % keeps the sign, so l1 = -3 leaves i2 = -3; permutations still returns a
                // non-negative value.
                int i2 = l1 % 256;
                d17 -= l1;
                // Fade 6t^5 - 15t^4 + 10t^3 is 0 at 0, 0.5 at 0.5 and 1 at 1, with zero slope at
                // both ends.
                double d19 = d17 * d17 * d17 * (d17 * (d17 * 6.0D - 15.0D) + 10.0D);

                for (int n2 = 0; n2 < zSize; n2++) {
                    double d24 = z + n2 * zScale;
                    int n3 = (int) d24;
                    if (d24 < n3) {
                        n3--;
                    }
                    int j3 = n3 % 256;
                    d24 -= n3;
                    double d25 = d24 * d24 * d24 * (d24 * (d24 * 6.0D - 15.0D) + 10.0D);

                    // Same hash chain as the 3D path with the y cell fixed at 0: k2 and l2 mark
                    // the x0 and x1 corners at z0, and +1 moves to z1.
                    int k2 = permutations(permutations(i2)) + j3;
                    int l2 = permutations(permutations(i2 + 1)) + j3;

                    // dot on the first corner equals grad with y = 0, and -(1-d17) equals d17-1,
                    // the offset from the far x corner; the inner lerps blend along x with d19,
                    // the outer along z with d25.
                    array[j] += lerp(d25, lerp(d19, dot(permutations(k2), d17, d24),
                            grad(permutations(l2), -(1-d17), 0.0D, d24)),
                            lerp(d19, grad(permutations(k2 + 1), d17, 0.0D, -(1 - d24)),
                            grad(permutations(l2 + 1), -(1-d17), 0.0D, -(1 - d24)))) * d12;
                    j++;
                }
            }
        } else {
            int j = 0;
            double d12 = 1.0D / noiseScale;
            // k and d13–d16 carry corner blends from one y sample to the next.
            int k = -1;
            double d13 = 0.0D;
            double d14 = 0.0D;
            double d15 = 0.0D;
            double d16 = 0.0D;

            for (int k1 = 0; k1 < xSize; k1++) {
                double d17 = x + k1 * xScale;
                int l1 = (int) d17;
                if (d17 < l1) {
                    l1--;
                }
                int i2 = l1 % 256;
                d17 -= l1;
                double d19 = d17 * d17 * d17 * (d17 * (d17 * 6.0D - 15.0D) + 10.0D);

                for (int n2 = 0; n2 < zSize; n2++) {
                    double d24 = z + n2 * zScale;
                    int n3 = (int) d24;
                    if (d24 < n3) {
                        n3--;
                    }
                    int j3 = n3 % 256;
                    d24 -= n3;
                    double d25 = d24 * d24 * d24 * (d24 * (d24 * 6.0D - 15.0D) + 10.0D);

                    for (int j4 = 0; j4 < ySize; j4++) {
                        double d30 = y + j4 * yScale;
                        int j6 = (int) d30;
                        if (d30 < j6) {
                            j6--;
                        }
                        int k6 = j6 % 256;
                        d30 -= j6;
                        double d31 = d30 * d30 * d30 * (d30 * (d30 * 6.0D - 15.0D) + 10.0D);
                        // gradients are reused only while the y offset stays the same
                        if ((j4 == 0) || (k6 != k) || (yScale != 0.0D)) {
                            k = k6;
                            // l6 and k7 hash the x0 and x1 columns with the y cell; adding j3
                            // names the corners (x0,y0), (x0,y1), (x1,y0) and (x1,y1) at z0, and
                            // +1 gives z1.
                            int l6 = permutations(i2) + k6;
                            int i7 = permutations(l6) + j3;
                            int j7 = permutations(l6 + 1) + j3;
                            int k7 = permutations(i2 + 1) + k6;
                            int l7 = permutations(k7) + j3;
                            int i8 = permutations(k7 + 1) + j3;

                            // d13–d16 are x-blends along the edges y0z0, y1z0, y0z1 and y1z1; they
                            // are then blended along y with d31 and along z with d25.
                            d13 = lerp(d19, grad(permutations(i7), d17, d30, d24), grad(permutations(l7), d17 - 1.0D, d30, d24));
                            d14 = lerp(d19, grad(permutations(j7), d17, d30 - 1.0D, d24), grad(permutations(i8), d17 - 1.0D, d30 - 1.0D, d24));
                            d15 = lerp(d19, grad(permutations(i7 + 1), d17, d30, d24 - 1.0D), grad(permutations(l7 + 1), d17 - 1.0D, d30, d24 - 1.0D));
                            d16 = lerp(d19, grad(permutations(j7 + 1), d17, d30 - 1.0D, d24 - 1.0D), grad(permutations(i8 + 1), d17 - 1.0D, d30 - 1.0D, d24 - 1.0D));
                        }
                        double d32 = lerp(d31, d13, d14);
                        double d33 = lerp(d31, d15, d16);
                        array[j] += lerp(d25, d32, d33) * d12;
                        j++;
                    }
                }
            }
        }
    }

    /**
     * Walks the same grid as populateNoiseArray but sums every sample into the return value, equal
     * to the total that call would add.
     */
    public double populateNoise(double x, double y, double z, int xSize, int ySize, int zSize, double xScale, double yScale, double zScale, double noiseScale) {
        double sum = 0;
        if (ySize == 1) {
            double d12 = 1.0D / noiseScale;

            for (int k1 = 0; k1 < xSize; k1++) {
                double d17 = x + k1 * xScale;
                int l1 = (int) d17;
                if (d17 < l1) {
                    l1--;
                }
                int i2 = l1 % 256;
                d17 -= l1;
                double d19 = d17 * d17 * d17 * (d17 * (d17 * 6.0D - 15.0D) + 10.0D);

                for (int n2 = 0; n2 < zSize; n2++) {
                    double d24 = z + n2 * zScale;
                    int n3 = (int) d24;
                    if (d24 < n3) {
                        n3--;
                    }
                    int j3 = n3 % 256;
                    d24 -= n3;
                    double d25 = d24 * d24 * d24 * (d24 * (d24 * 6.0D - 15.0D) + 10.0D);

                    int k2 = permutations(permutations(i2)) + j3;
                    int l2 = permutations(permutations(i2 + 1)) + j3;

                    sum += lerp(d25, lerp(d19, dot(permutations(k2), d17, d24),
                            grad(permutations(l2), -(1-d17), 0.0D, d24)),
                            lerp(d19, grad(permutations(k2 + 1), d17, 0.0D, -(1 - d24)),
                            grad(permutations(l2 + 1), -(1-d17), 0.0D, -(1 - d24)))) * d12;
                }
            }
        } else {
            double d12 = 1.0D / noiseScale;
            int k = -1;
            double d13 = 0.0D;
            double d14 = 0.0D;
            double d15 = 0.0D;
            double d16 = 0.0D;

            for (int k1 = 0; k1 < xSize; k1++) {
                double d17 = x + k1 * xScale;
                int l1 = (int) d17;
                if (d17 < l1) {
                    l1--;
                }
                int i2 = l1 % 256;
                d17 -= l1;
                double d19 = d17 * d17 * d17 * (d17 * (d17 * 6.0D - 15.0D) + 10.0D);

                for (int n2 = 0; n2 < zSize; n2++) {
                    double d24 = z + n2 * zScale;
                    int n3 = (int) d24;
                    if (d24 < n3) {
                        n3--;
                    }
                    int j3 = n3 % 256;
                    d24 -= n3;
                    double d25 = d24 * d24 * d24 * (d24 * (d24 * 6.0D - 15.0D) + 10.0D);

                    for (int j4 = 0; j4 < ySize; j4++) {
                        double d30 = y + j4 * yScale;
                        int j6 = (int) d30;
                        if (d30 < j6) {
                            j6--;
                        }
                        int k6 = j6 % 256;
                        d30 -= j6;
                        double d31 = d30 * d30 * d30 * (d30 * (d30 * 6.0D - 15.0D) + 10.0D);
                        // gradients are reused only while the y offset stays the same
                        if ((j4 == 0) || (k6 != k) || (yScale != 0.0D)) {
                            k = k6;
                            int l6 = permutations(i2) + k6;
                            int i7 = permutations(l6) + j3;
                            int j7 = permutations(l6 + 1) + j3;
                            int k7 = permutations(i2 + 1) + k6;
                            int l7 = permutations(k7) + j3;
                            int i8 = permutations(k7 + 1) + j3;

                            d13 = lerp(d19, grad(permutations(i7), d17, d30, d24), grad(permutations(l7), d17 - 1.0D, d30, d24));
                            d14 = lerp(d19, grad(permutations(j7), d17, d30 - 1.0D, d24), grad(permutations(i8), d17 - 1.0D, d30 - 1.0D, d24));
                            d15 = lerp(d19, grad(permutations(i7 + 1), d17, d30, d24 - 1.0D), grad(permutations(l7 + 1), d17 - 1.0D, d30, d24 - 1.0D));
                            d16 = lerp(d19, grad(permutations(j7 + 1), d17, d30 - 1.0D, d24 - 1.0D), grad(permutations(i8 + 1), d17 - 1.0D, d30 - 1.0D, d24 - 1.0D));
                        }
                        double d32 = lerp(d31, d13, d14);
                        double d33 = lerp(d31, d15, d16);
                        sum += lerp(d25, d32, d33) * d12;
                    }
                }
            }
        }
        return sum;
    }

    public double toPerlinFractal(int noiseSize, int oct, float per, float x, float z) {
        return toPerlinFractal(noiseSize, oct, per, x, 1, z);
    }

    public double toPerlinFractal(int noiseSize, int oct, float per, float x, float y, float z) {
        // A noiseSize of 0 makes this factor infinite.
        float rateNoise = 1.0F / noiseSize;
        x *= rateNoise;
        y *= rateNoise;
        z *= rateNoise;
        double rate = 0.0D;
        for (int i = 0; i < oct; i++) {
            double frequency = Math.pow(2.0D, i);
            double amplitude = Math.pow(per, i);

            // Each term is non-negative from toPopulateNoise and weighted by per^i; per 0.5 and
            // oct 3 give weights 1, 0.5 and 0.25 at frequencies 1, 2 and 4.
            rate = toPopulateNoise(x * frequency, y * frequency, z * frequency) * amplitude + rate;
        }
        return Math.abs(rate);
    }

    public double toPerlinFractal2(int noiseSize, int oct, float per, float x, float z) {
        return toPerlinFractal2(noiseSize, oct, per, x, 1, z);
    }

    public double toPerlinFractal2(int noiseSize, int oct, float per, float x, float y, float z) {
        double rate = 0.0D;
        for (int i = 0; i < oct; i++) {
            double frequency = Math.pow(2.0D, i);
            double amplitude = Math.pow(per, i);

            // No pre-scaling here: populateNoise divides the frequency-scaled coordinates by
            // noiseSize itself.
            rate += toPopulateNoise(noiseSize, x * frequency, y * frequency, z * frequency) * amplitude;
        }
        return Math.abs(rate);
    }

    public double toPerlinFractal3(int noiseSize, int oct, float per, float x, float z) {
        return toPerlinFractal3(noiseSize, oct, per, x, 1, z);
    }

    public double toPerlinFractal3(int noiseSize, int oct, float per, float x, float y, float z) {
        // Coordinates are divided by noiseSize here and again inside populateNoise, so with
        // noiseSize 4 an x of 32 is sampled at 2 in the first octave.
        float rateNoise = 1.0F / noiseSize;
        x *= rateNoise;
        y *= rateNoise;
        z *= rateNoise;
        double rate = 0.0D;
        for (int i = 0; i < oct; i++) {
            double frequency = Math.pow(2.0D, i);
            double amplitude = Math.pow(per, i);

            rate += toPopulateNoise(noiseSize, x * frequency, y * frequency, z * frequency) * amplitude;
        }
        return Math.abs(rate);
    }

    public double toPopulateNoise(double x, double y, double z) {
        // noiseSize 1 and noiseScale 1 leave coordinates and value unscaled.
        return Math.abs(toPopulateNoise(1, x, y, z));
    }

    public double toPopulateNoise(int noiseSize, double x, double y, double z) {
        return Math.abs(populateNoise(noiseSize, 1.0D, x, y, z));
    }

    /**
     * One 3D sample at (x, y, z)/noiseSize times 1/noiseScale, with the same corner hashing and
     * blending as the 3D grid path but no caching; r starts at 0, so the += just stores the
     * sample.
     */
    public double populateNoise(int noiseSize, double noiseScale, double x, double y, double z) {
        double r = 0;
        double rateNoise = 1.0F / noiseSize;

        x *= rateNoise;
        y *= rateNoise;
        z *= rateNoise;

        double d3 = 1.0D / noiseScale;
        double d4 = 0.0D;
        double d5 = 0.0D;
        double d6 = 0.0D;
        double d7 = 0.0D;

        int l1 = (int) x;
        if (x < l1) {
            l1--;
        }
        int i2 = l1 % 256;
        x -= l1;
        double d9 = x * x * x * (x * (x * 6.0D - 15.0D) + 10.0D);

        int n3 = (int) z;
        if (z < n3) {
            n3--;
        }
        int j3 = n3 % 256;
        z -= n3;
        double d11 = z * z * z * (z * (z * 6.0D - 15.0D) + 10.0D);

        int j6 = (int) y;
        if (y < j6) {
            j6--;
        }
        int k6 = j6 % 256;
        y -= j6;
        double d12 = y * y * y * (y * (y * 6.0D - 15.0D) + 10.0D);

        int l6 = permutations(i2) + k6;
        int i7 = permutations(l6) + j3;
        int j7 = permutations(l6 + 1) + j3;
        int k7 = permutations(i2 + 1) + k6;
        int l7 = permutations(k7) + j3;
        int i8 = permutations(k7 + 1) + j3;

        d4 = lerp(d9, grad(permutations(i7), x, y, z), grad(permutations(l7), x - 1.0D, y, z));
        d5 = lerp(d9, grad(permutations(j7), x, y - 1.0D, z), grad(permutations(i8), x - 1.0D, y - 1.0D, z));
        d6 = lerp(d9, grad(permutations(i7 + 1), x, y, z - 1.0D), grad(permutations(l7 + 1), x - 1.0D, y, z - 1.0D));
        d7 = lerp(d9, grad(permutations(j7 + 1), x, y - 1.0D, z - 1.0D), grad(permutations(i8 + 1), x - 1.0D, y - 1.0D, z - 1.0D));
        double d16 = lerp(d12, d4, d5);
        double d17 = lerp(d12, d6, d7);
        r += lerp(d11, d16, d17) * d3;
        return r;
    }

    public static class Octaves {
        private int octaves;
        private JvNoiseImproved[] generatorCollection;

        /**
         * Every generator gets the same seed, so all of them produce identical noise for equal
         * inputs, and octaves differ only through d3; a negative oct throws
         * NegativeArraySizeException.
         */
        public Octaves(long seed, int oct) {
            this.octaves = oct;
            this.generatorCollection = new JvNoiseImproved[oct];
            for (int i = 0; i < oct; i++)
                this.generatorCollection[i] = new JvNoiseImproved(seed);
        }

        public double[] generateNoiseOctaves(double[] d, int x, int z, int noiseWidth, int noiseHeight, double scale_x, double scale_z, double d1) {
            // noiseWidth becomes the x count and noiseHeight the z count, with one y sample, so
            // populateNoiseArray takes its 2D path and the y value 10 is not used.
            return generateNoiseOctaves(d, x, 10, z, noiseWidth, 1, noiseHeight, scale_x, 1.0D, scale_z);
        }

        public double[] generateNoiseOctaves(double[] d, int x, int y, int z, int scale_x, int scale_y, int scale_z, double tex_x, double tex_y, double tex_z) {
            double[] adouble;
            // A supplied array is zeroed because populateNoiseArray adds into it; it must hold at
            // least scale_x*scale_y*scale_z entries.
            if (d != null) {
                for (int i = 0; i < d.length; i++) {
                    d[i] = 0.0D;
                }
                adouble = d;
            } else {
                adouble = new double[scale_x * scale_y * scale_z];
            }

            // d3 halves each octave, shrinking sample spacing and, as noiseScale, multiplying the
            // contribution by 1/d3: octave 2 samples at a quarter of the base frequency with
            // weight 4.
            double d3 = 1.0D;
            for (int i = 0; i < this.octaves; i++) {
                double d14 = x * d3 * tex_x;
                double d13 = z * d3 * tex_z;
                // The origin is split into integer and fractional parts and the integer part is
                // wrapped by 2^24 before recombining, so 16777217.5 is passed as 1.5; y is not
                // wrapped.
                long l1 = (long)Math.floor(d14);
                long l2 = (long)Math.floor(d13);
                double d15 = d14 - l1;
                double d17 = d13 - l2;
                l1 %= 16777216L;
                l2 %= 16777216L;
                double d14t = l1 + d15;
                double d13t = l2 + d17;
                generatorCollection[i].populateNoiseArray(adouble, d14t, y * d3 * tex_y, d13t, scale_x, scale_y, scale_z, tex_x * d3, tex_y * d3, tex_z * d3, d3);
                d3 /= 2.0D;
            }
            return adouble;
        }

        public double toGenerateNoiseOctaves(int noiseSize,int x,int y,int z){
            double total = 0;
            double d3 = 1.0D;
            // Single-point form of generateNoiseOctaves: coordinates shrink by d3 and by
            // 1/noiseSize inside populateNoise, but noiseScale stays 1, so octaves are not
            // reweighted by 1/d3.
            for (int i = 0; i < this.octaves; i++) {
                double d14 = x * d3;
                double d13 = z * d3;
                long l1 = (long)Math.floor(d14);
                long l2 = (long)Math.floor(d13);
                double d15 = d14 - l1;
                double d17 = d13 - l2;
                l1 %= 16777216L;
                l2 %= 16777216L;
                total += generatorCollection[i].populateNoise(noiseSize,1,l1+d15,y * d3,l2+d17);
                d3 /= 2.0D;
            }
            return Math.abs(total);
        }
    }
}
