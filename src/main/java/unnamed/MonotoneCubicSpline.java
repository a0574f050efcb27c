/*
 * Fits a piecewise cubic Hermite curve through knot times and rows of values, one curve per
 * column, for use as a motion-layout CurveFit. The constructor derives each knot's tangent from
 * neighbouring secant slopes, then scales down tangents that would make a segment too steep. After
 * construction, every query only reads knots, values and tangents. Position queries return the end
 * rows outside the knot range and evaluate hermite inside the containing segment. Slope queries
 * clamp x into the range and divide cubicTerm by the segment width. Knot times must ascend, and
 * there must be at least two knots.
 */
package unnamed;

import androidx.constraintlayout.motion.utils.CurveFit;

import java.lang.reflect.Array;

public class MonotoneCubicSpline
        extends CurveFit
{
    /**
     * The caller's times array is kept as given, not copied.
     */
    public double[] knots;
    /**
     * values[i][k] is column k at knot i.
     */
    public double[][] values;
    /**
     * Holds the derivative per unit time at each knot, for each column.
     */
    public double[][] tangents;

    public MonotoneCubicSpline(double[] times, double[][] points)
    {
        int count = times.length;
        // Every row of points must be at least as long as the first row, which sets the column
        // count dim.
        int dim = points[0].length;
        int last = count - 1;
        double[][] slopes = (double[][])Array.newInstance(Double.TYPE, new int[] { last, dim });
        double[][] tangent = (double[][])Array.newInstance(Double.TYPE, new int[] { count, dim });
        int k = 0;
        while (k < dim) {
            int m = 0;
            while (m < last)
            {
                int next = m + 1;
                double d = times[next] - times[m];
                slopes[m][k] = ((points[next][k] - points[m][k]) / d);
                // The first knot takes its segment's secant slope, and each interior knot takes
                // the mean of its two neighbouring slopes. Example: times 0, 1, 2 with values 0,
                // 2, 3 give slopes 2 and 1, so the tangents are 2, 1.5 and 1.
                if (m == 0)
                {
                    tangent[m][k] = slopes[m][k];
                }
                else
                {
                    tangent[m][k] = ((slopes[(m - 1)][k] + slopes[m][k]) * 0.5D);
                }
                m = next;
            }
            // The last knot copies the final segment's slope; the index count-2 needs at least two
            // knots.
            tangent[last][k] = slopes[(count - 2)][k];
            k++;
        }
        // scale down tangents that are too steep for their segment
        k = 0;
        while (k < last)
        {
            int m = 0;
            while (m < dim)
            {
                // A flat segment pins both of its end tangents to 0, so the curve stays flat
                // between equal values.
                if (slopes[k][m] == 0.0D)
                {
                    tangent[k][m] = 0.0D;
                    tangent[(k + 1)][m] = 0.0D;
                }
                else
                {
                    double alpha = tangent[k][m] / slopes[k][m];
                    int next = k + 1;
                    double beta = tangent[next][m] / slopes[k][m];
                    // alpha and beta express the end tangents as multiples of the segment slope.
                    // When their hypot exceeds 9, both are scaled by 3/h, so the pair's hypot
                    // becomes 3. Example: alpha 6 and beta 8 give a hypot of 10 and tau 0.3, so
                    // the tangents become 1.8 and 2.4 times the slope.
                    double h = Math.hypot(alpha, beta);
                    if (h > 9.0D)
                    {
                        double tau = 3.0D / h;
                        tangent[k][m] = (alpha * tau * slopes[k][m]);
                        tangent[next][m] = (tau * beta * slopes[k][m]);
                    }
                }
                m += 1;
            }
            k += 1;
        }
        this.knots = times;
        this.values = points;
        this.tangents = tangent;
    }

    // derivative of hermite() with respect to t, scaled by h
    public static double cubicTerm(double h, double t, double y0, double y1, double m0, double m1)
    {
        double t2 = t * t;
        double t6 = t * 6.0D;
        double h3 = 3.0D * h;
        return -6.0D * t2 * y1 + t6 * y1 + 6.0D * t2 * y0 - t6 * y0 + h3 * m1 * t2 + h3 * m0 * t2 - 2.0D * h * m1 * t - 4.0D * h * m0 * t + h * m0;
    }

    /**
     * Gives the cubic Hermite value at fraction t of a segment of width h; the tangents are
     * multiplied by h to turn per-time slopes into per-segment ones. At t = 0 it returns y0, and
     * at t = 1 it returns y1.
     */
    public static double hermite(double h, double t, double y0, double y1, double m0, double m1)
    {
        double t2 = t * t;
        double t3 = t2 * t;
        double t2x3 = 3.0D * t2;
        double hm1 = h * m1;
        double hm0 = h * m0;
        return -2.0D * t3 * y1 + t2x3 * y1 + t3 * 2.0D * y0 - t2x3 * y0 + y0 + hm1 * t3 + t3 * hm0 - hm1 * t2 - h * 2.0D * m0 * t2 + hm0 * t;
    }

    @Override
    public double getSlope(double x, int col)
    {
        double[] times = knots;
        int n = times.length;
        double y;
        // x is clamped into the knot range first. At or past the last knot, t is 1 and cubicTerm
        // reduces to h*m1, so the returned slope is the end tangent itself.
        if (x < knots[0])
        {
            y = knots[0];
        }
        else
        {
            int i = n - 1;
            if (x >= knots[i]) {
                y = knots[i];
            } else {
                y = x;
            }
        }
        int j = 0;
        while (j < n - 1)
        {
            int i = j + 1;
            // Skips segments that end before y and uses the first one whose end reaches y, so a
            // value exactly at a knot falls in the earlier segment.
            if (!(y <= knots[i]))
            {
                j = i;
            }
            else
            {
                double h = (knots[i] - knots[j]);
                double t = ((y - knots[j]) / h);
                double y0 = values[j][col];
                double y1 = values[i][col];
                double m0 = tangents[j][col];
                return cubicTerm(h, t, y0, y1, m0, tangents[i][col]) / h;
            }
        }
        return 0.0D;
    }

    @Override
    public void getSlope(double x, double[] y)
    {
        double[] times = knots;
        int m = times.length;
        int n = values[0].length;

        double y1;
        // Uses the same clamping and segment search as the single-column form, writing one slope
        // per column; y must hold at least as many entries as values has columns.
        if (x <= knots[0])
        {
            y1 = knots[0];
        }
        else
        {
            int k = m - 1;
            if (x >= knots[k]) {
                y1 = knots[k];
            } else {
                y1 = x;
            }
        }
        int j = 0;
        while (j < m - 1)
        {
            int i = j + 1;
            if (!(y1 <= knots[i])) {
                j = i;
                continue;
            }
            double h = knots[i] - knots[j];
            double t = (y1 - knots[j]) / h;
            int k = 0;
            while (k < n)
            {
                double v0 = values[j][k];
                double v1 = values[i][k];
                double m0 = tangents[j][k];
                double slope = cubicTerm(h, t, v0, v1, m0, tangents[i][k]);
                y[k] = (slope / h);
                k += 1;
            }
            break;
        }
    }

    @Override
    public void getPos(double x, float[] y)
    {
        double[] times = knots;
        int n = times.length;
        int m = values[0].length;
        int k = 0;
        // Outside the knot range, positions hold at the first or last row instead of
        // extrapolating.
        if (x <= knots[0]) {
            while (k < m)
            {
                y[k] = ((float)values[0][k]);
                k += 1;
            }
            return;
        }
        int i = n - 1;
        if (x >= knots[i]) {
            while (k < m)
            {
                y[k] = ((float)values[i][k]);
                k += 1;
            }
            return;
        }
        int s = 0;
        while (s < n - 1)
        {
            int j;
            // At an exact knot the row is copied. The loop then still evaluates hermite in the
            // following segment, and at t = 0 that yields the same row.
            if (x == knots[s])
            {
                j = 0;
                while (j < m)
                {
                    y[j] = ((float)values[s][j]);
                    j += 1;
                }
            }
            j = s + 1;
            if (x < knots[j])
            {
                double h = knots[j] - knots[s];
                // Example: knots 0 and 2 with x = 0.5 give h = 2 and t = 0.25.
                double t = (x - knots[s]) / h;
                while (k < m)
                {
                    double y0 = values[s][k];
                    double y1 = values[j][k];
                    double m0 = tangents[s][k];
                    y[k] = ((float)hermite(h, t, y0, y1, m0, tangents[j][k]));
                    k += 1;
                }
                return;
            }
            s = j;
        }
    }

    @Override
    public double[] getTimePoints()
    {
        return knots;
    }

    @Override
    public double getPos(double x, int col) {
        double[] times = knots;
        int n = times.length;
        // Returns the exact row value at a knot, and otherwise the hermite value of the segment
        // that holds x.
        if (x <= knots[0]) {
            return values[0][col];
        }
        int i = n - 1;
        if (x >= knots[i]) {
            return values[i][col];
        }
        int j = 0;
        while (j < n - 1) {
            if (x == knots[j]) {
                return values[j][col];
            }
            i = j + 1;
            if (x < knots[i]) {
                double h = knots[i] - knots[j];
                double t = (x - knots[j]) / h;
                double y0 = values[j][col];
                double y1 = values[i][col];
                double m0 = tangents[j][col];
                double m1 = tangents[i][col];
                return hermite(h, t, y0, y1, m0, m1);
            }
            j = i;
        }
        return 0.0D;
    }

    @Override
    public void getPos(double x, double[] y) {
        double[] times = knots;
        int n = times.length;
        int m = values[0].length;
        int k = 0;
        if (x <= knots[0]) {
            while (k < m) {
                y[k] = values[0][k];
                k += 1;
            }
            return;
        }
        int i = n - 1;
        if (x >= knots[i]) {
            while (k < m) {
                y[k] = values[i][k];
                k += 1;
            }
            return;
        }
        int s = 0;
        while (s < n - 1) {
            int j;
            if (x == knots[s]) {
                j = 0;
                while (j < m) {
                    y[j] = values[s][j];
                    j += 1;
                }
            }
            j = s + 1;
            if (x < knots[j]) {
                double h = knots[j] - knots[s];
                double t = (x - knots[s]) / h;
                while (k < m) {
                    double y0 = values[s][k];
                    double y1 = values[j][k];
                    double m0 = tangents[s][k];
                    double m1 = tangents[j][k];
                    y[k] = hermite(h, t, y0, y1, m0, m1);
                    k += 1;
                }
                return;
            }
            s = j;
        }
    }
}
