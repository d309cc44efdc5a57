/*
 * Turns integer hashes into pseudo-random values, averages them with neighbours, interpolates
 * between lattice points and sums octaves to give 1D and 2D value noise: perlinNoise calls
 * interpolatedNoise, which calls smoothNoise, which calls noise. All methods are static and keep
 * no state.
 */
package feis.kuyi6430.en.math.noise;

public class JsNoiseUtils {
    public static double fract(double x){
        // The cast truncates toward zero, so fract(-1.25) is -0.25.
        return x-((int)x);
    }
    public static double noise(int n){
        n = (n << 13) ^ n;
        // Int overflow wraps, and the mask clears the sign bit, so nn lies in [0, 2^31-1];
        // dividing by 2^30 maps the result into (-1, 1].
        int nn = (n*(n*n*15731+789221)+1376312589)&0x7fffffff;
        return 1.0-(double)(nn)/(double)1073741824;
    }
    public static double noise(int x,int y){
        // Folding both coordinates into one int makes (x+57, y-1) share the value of (x, y).
        int n = x + y * 57;
        n = (n << 13) ^ n;
        int nn = (n*(n*n*15731+789221)+1376312589)&0x7fffffff;
        return 1.0-(double)(nn)/(double)1073741824;
    }
    public static double linear_Interpolate(double a,double b,double x){
        double val = (1-x)*a+b*x;
        return val;
    }
    public static double cosine_Interpolate(
            double a, double b, double x)
    {
        double ft = x * Math.PI;
        double f = (1 - Math.cos(ft)) * 0.5;

        return  a*(1-f) + b*f;
    }
    public static double cubic_Interpolate(
            double v0,
            double v1,
            double v2,
            double v3,
            double x)
    {
        double P = (v3 - v2) - (v0 - v1);
        double Q = (v0 - v1) - P;
        double R = v2 - v0;
        double S = v1;

        // Passes through v1 at x = 0 and through v2 at x = 1, since P + Q + R + S reduces to v2.
        return P*Math.pow(x,3) + Q*Math.pow(x,2) + R*x + S;
    }
    public static double smoothNoise(int x){
        return noise(x)/2+noise(x-1)/4+noise(x+1)/4;
    }
    public static double smoothNoise(int x,int y){
        // Corners 4/16, sides 4/8 and centre 1/4 give a total weight of 1.
        double corners = ( noise(x-1, y-1)+noise(x+1, y-1)+noise(x-1, y+1)+noise(x+1, y+1) ) / 16;
        double sides   = ( noise(x-1, y)  +noise(x+1, y)  + noise(x, y-1)+noise(x, y+1) ) /  8;
        double center  =  noise(x, y) / 4;
        return corners + sides + center;
    }
    public static double interpolatedNoise(double x){
        // Flooring keeps f_x in [0, 1), so x = -0.5 gives i_x = -1 and f_x = 0.5.
        int i_x = (int)Math.floor(x);
        double f_x = x-i_x;
        return linear_Interpolate(smoothNoise(i_x),smoothNoise(i_x+1),f_x);
    }
    public static double interpolatedNoise(double x,double y){
        int i_x = (int)Math.floor(x);
        double f_x = x-i_x;
        int i_y = (int)Math.floor(y);
        double f_y = y-i_y;
        double max_x = smoothNoise(i_x  ,i_y  );
        double min_x = smoothNoise(i_x+1,i_y  );
        double max_y = smoothNoise(i_x  ,i_y+1);
        double min_y = smoothNoise(i_x+1,i_y+1);

        double x1 = linear_Interpolate(max_x, min_x, f_x);
        double x2 = linear_Interpolate(max_y, min_y, f_x);

        return linear_Interpolate(x1,x2,f_y);
    }
    public static double perlinNoise(double z,int o,int x){
        double total = 0;
        int octaves = o;
        double persistence = z;
        // With o = 3 and persistence 0.5, octaves sample at frequencies 1, 2 and 4 with weights 1,
        // 0.5 and 0.25; o <= 0 returns 0.
        for(int i=0;i<octaves;i++){
            double frequency = Math.pow(2,i);
            double amplitude = Math.pow(persistence,i);

            total += interpolatedNoise(frequency*x)*amplitude;
        }
        return total;
    }
    public static double perlinNoise(double z,int o,double x,double y){
        double total = 0;
        int octaves = o;
        double persistence = z;
        for(int i=0;i<octaves;i++){
            double frequency = Math.pow(2,i);
            double amplitude = Math.pow(persistence,i);

            total += interpolatedNoise(frequency*x,frequency*y)*amplitude;
        }
        return total;
    }
    public static long noiseLong(long n){
        // The mask is 2^16-1 and * binds before &, so the result is the product's low 16 bits, 0
        // to 65535.
        long nn = 25214903917L*n&(1L<<16)-1L;
        return nn;
    }

    public static int hash32shift(int key)
    {
        key = ~key + (key << 15);
        key = key ^ (key >>> 12);
        key = key + (key << 2);
        key = key ^ (key >>> 4);
        key = key * 2057;
        key = key ^ (key >>> 16);
        return key;
    }
    public static int noiseInt(int h1,int h2,int h3){
        // h2 passes through three hash rounds, h1 through two and h3 through one.
        return hash32shift(hash32shift(hash32shift(h2)+h1)+h3);
    }
}
