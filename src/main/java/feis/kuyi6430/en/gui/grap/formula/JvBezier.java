/*
 * Computes points on Bézier curves from control points. test samples a quadratic curve at ten
 * steps, and calculate samples a curve of any degree and dimension using Pascal-triangle
 * coefficients; both return one row of coordinates per sample. The nested Linear, Square and Cube
 * classes hold fixed control points and evaluate one point per call. Square and Cube do this by
 * multiplying a row of powers of t with a basis matrix.
 */
package feis.kuyi6430.en.gui.grap.formula;

import android.graphics.PointF;

public class JvBezier {
    /**
     * Samples t = 0, 0.1, ... 0.9 with the weights (1-t)^2, 2t(1-t) and t^2 on start, control and
     * end; t never reaches 1, so pe itself is not among the rows.
     */
    public static float[][] test(PointF ps,PointF pc,PointF pe){
        int x = 10;
        float[][] xy = new float[10][2];
        for(int i=0;i<x;i++){
            float t = (float)i / x;
            xy[i][0] = (float)(1*Math.pow(1 - t, 2)*Math.pow(t,0) * ps.x + 2*Math.pow(1-t,1)*Math.pow(t,1) * pc.x + 1*Math.pow(1-t,0)*Math.pow(t,2)*pe.x);
            xy[i][1] = (float)(1*Math.pow(1 - t, 2)*Math.pow(t,0) * ps.y + 2*Math.pow(1-t,1)*Math.pow(t,1) * pc.y + 1*Math.pow(1-t,0)*Math.pow(t,2)*pe.y);
        }
        return xy;
    }

    
    /**
     * Takes 500 samples from calculate, reads the first into lineX/lineY, then reads each later
     * one in turn.
     */
    public static void main(float[][] points){
        int x = 500;
        float[][] xy = JvBezier.calculate(points,x);
        float lineX = xy[0][0];
        float lineY = xy[0][1];
        for(int i=1;i<x;i++){
            float curveX = xy[i][0];
            float curveY = xy[i][1];
        }
    }
    public static float[][] calculate(float[][] pointArr,int x){
        float[][] Bezier;
        int pointDimension = pointArr[0].length;
        int nth = pointArr.length;
        // Needs at least two points with at least two coordinates each, otherwise null; the first
        // point's length sets the dimension for all of them.
        if(nth < 2 || pointDimension < 2) return null;
        Bezier = new float[x][pointDimension];

        //按杨辉三角求二项式系数
        int[] binomial = new int[nth];
        // Starts from the row [1, 1] and rebuilds it in place once per extra point from a copy of
        // its previous values; for four points it goes [1,1], [1,2,1], [1,3,3,1].
        binomial[0] = binomial[1] = 1;
        for(int i=3;i<=nth;i++){
            int[] s = new int[i-1];
            for(int j=0;j<s.length;j++){
                s[j] = binomial[j];
            }
            binomial[i-1] = binomial[0] = 1;
            for(int j=0;j<i-2;j++){
                binomial[j+1] = s[j] + s[j+1];
            }
        }

        for(int i=0;i<x;i++){
            // t steps by 1/x from 0 and stops before 1, so the last control point is approached
            // but not reached.
            float t = (float)i / x;
            for(int j=0;j<pointDimension;j++){
                float coordinate = 0;
                for(int k=0;k<nth;k++){
                    // Term k is C(n-1,k)(1-t)^(n-1-k)t^k times coordinate j of point k, where n is
                    // the point count.
                    coordinate += Math.pow(1-t,nth-k-1)*pointArr[k][j]*Math.pow(t,k)*binomial[k];
                }
                Bezier[i][j] = coordinate;
            }
        }
        return Bezier;
    }

    public static class Linear
    {
        PointF start;
        PointF end;
        public Linear(PointF p0,PointF p1)
        {
            start = p0;
            end = p1;
        }
        public PointF getPoint(float coord)
        {
            float x,y;
            // 0 gives start, 1 gives end and 0.5 the midpoint; values outside 0 to 1 extrapolate
            // along the line.
            x = (1-coord) * start.x + end.x * coord;
            y = (1-coord) * start.y + end.y * coord;
            return new PointF(x,y);
        }
    }
    public static class Square
    {
        PointF start;
        PointF end;
        PointF crt;
        public Square(PointF p0,PointF p1,PointF p2)
        {
            start = p0;
            crt = p1;
            end = p2;
        }
        public PointF getPoint(float coord)
        {
            float[] t = new float[3];
            t[0] = 1;
            t[1] = coord;
            t[2] = coord*coord;

            float[][] mat3x =
            {
                {1,0,0},
                {-2,2,0},
                {1,-2,1}
            };

            float[][] mat31 = new float[3][2];
            mat31[0][0] = start.x;
            mat31[0][1] = start.y;
            mat31[1][0] = crt.x;
            mat31[1][1] = crt.y;
            mat31[2][0] = end.x;
            mat31[2][1] = end.y;

            float[] coe3 = new float[3];

            // The row [1, t, t^2] times mat3x gives the weights (1-t)^2, 2t(1-t) and t^2; at t =
            // 0.5 they are 0.25, 0.5, 0.25.
            coe3[0] = t[0]*mat3x[0][0] + t[1]*mat3x[1][0]+t[2]*mat3x[2][0];
            coe3[1] = t[0]*mat3x[0][1] + t[1]*mat3x[1][1]+t[2]*mat3x[2][1];
            coe3[2] = t[0]*mat3x[0][2] + t[1]*mat3x[1][2]+t[2]*mat3x[2][2];

            float[] xy = new float[2];
            // The weights apply to start, crt and end in that order, matching the rows of mat31.
            xy[0] = coe3[0]*mat31[0][0] + coe3[1]*mat31[1][0] + coe3[2]*mat31[2][0];
            xy[1] = coe3[0]*mat31[0][1] + coe3[1]*mat31[1][1] + coe3[2]*mat31[2][1];

            return new PointF(xy[0],xy[1]);
        }
    }
    //山寨贝塞尔曲线
    //四个锚点的曲线
    public static class Cube
    {
        PointF start;
        PointF end;
        PointF p1;
        PointF p2;
        /**
         * p0 and p3 are the endpoints and p1, p2 the inner control points.
         */
        public Cube(PointF p0,PointF p1,PointF p2,PointF p3)
        {
            start = p0;
            end = p3;
            this.p1 = p1;
            this.p2 = p2;
        }
        public PointF getPoint(float coord)
        {
            float[] t = new float[4];
            t[0] = 1;
            t[1] = coord;
            t[2] = coord*coord;
            t[3] = coord*coord*coord;

            float[][] mat4x =
                    {
                            {1,0,0,0},
                            {-3,3,0,0},
                            {3,-6,3,0},
                            {-1,3,-3,1}
                    };
            float[][] mat41 = new float[4][2];
            mat41[0][0] = start.x;
            mat41[0][1] = start.y;
            mat41[1][0] = p1.x;
            mat41[1][1] = p1.y;
            mat41[2][0] = p2.x;
            mat41[2][1] = p2.y;
            mat41[3][0] = end.x;
            mat41[3][1] = end.y;

            float[] coe4 = new float[4];

            // [1, t, t^2, t^3] times mat4x gives (1-t)^3, 3t(1-t)^2, 3t^2(1-t) and t^3; at t = 0.5
            // that is 0.125, 0.375, 0.375, 0.125, summing to 1.
            coe4[0] = t[0]*mat4x[0][0]+t[1]*mat4x[1][0]+t[2]*mat4x[2][0]+t[3]*mat4x[3][0];
            coe4[1] = t[0]*mat4x[0][1]+t[1]*mat4x[1][1]+t[2]*mat4x[2][1]+t[3]*mat4x[3][1];
            coe4[2] = t[0]*mat4x[0][2]+t[1]*mat4x[1][2]+t[2]*mat4x[2][2]+t[3]*mat4x[3][2];
            coe4[3] = t[0]*mat4x[0][3]+t[1]*mat4x[1][3]+t[2]*mat4x[2][3]+t[3]*mat4x[3][3];

            float[] xy = new float[2];
            xy[0] = coe4[0]*mat41[0][0] + coe4[1]*mat41[1][0] + coe4[2]*mat41[2][0] + coe4[3]*mat41[3][0];
            xy[1] = coe4[0]*mat41[0][1] + coe4[1]*mat41[1][1] + coe4[2]*mat41[2][1] + coe4[3]*mat41[3][1];

            return new PointF(xy[0],xy[1]);
        }
    }
}
