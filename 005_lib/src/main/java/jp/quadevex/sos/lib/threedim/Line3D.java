/*
 * Straight segment kept as exactly two vertices, start at index 0 and end at index 1. setLine
 * overwrites both positions and calls update. ptSegDistSq returns the squared distance from a
 * point to the segment. toVector gives the end minus the start.
 */
package jp.quadevex.sos.lib.threedim;

/**
* 3次元線分クラス
*/
public class Line3D extends Object3D {
    
    public Line3D() {
        // Creates both endpoints up front, so setLine, ptSegDistSq and toVector can always use
        // get(0) and get(1).
        vertices.add(new Vertex());
        vertices.add(new Vertex());
    }

    public Line3D(Vertex v1, Vertex v2) {
        this();
        setLine(v1, v2);
    }

    public void setLine(Vertex v1, Vertex v2) {
        setLine(v1.getLocation(), v2.getLocation());
    }

    public void setLine(double[] c1, double[] c2) {
        vertices.get(0).setLocation(c1);
        vertices.get(1).setLocation(c2);
        super.update();
    }

    public double ptSegDistSq(Vertex v) {
        return ptSegDistSq(v.getLocation());
    }

    public double ptSegDistSq(double[] coordinates) {
        double ax, ay, az, ex, ey, ez;
        ax = vertices.get(1).getX() - vertices.get(0).getX();
        ay = vertices.get(1).getY() - vertices.get(0).getY();
        az = vertices.get(1).getZ() - vertices.get(0).getZ();
        ex = coordinates[0] - vertices.get(0).getX();
        ey = coordinates[1] - vertices.get(0).getY();
        ez = coordinates[2] - vertices.get(0).getZ();

        double dot, projLenSq, dotToEnd;
        // 内積
        dot = ax * ex + ay * ey + az * ez;
        // A non-positive dot means the point projects at or before the start, so the result is its
        // squared distance to the start. A zero-length segment also lands here, which avoids
        // dividing by zero below.
        if (dot <= 0.0) {
            projLenSq = 0.0;
        } else {
            // The vector now runs from the point to the end. A non-positive dotToEnd means the
            // point lies past the end, so the result is its squared distance to the end.
            ex = ax - ex;
            ey = ay - ey;
            ez = az - ez;
            // 内積
            dotToEnd = ax * ex + ay * ey + az * ez;
            if (dotToEnd <= 0.0) {
                projLenSq = 0.0;
            } else {
                // Example: start (0,0,0), end (2,0,0), point (1,1,0). Here dot = 2, e becomes
                // (1,-1,0), dotToEnd = 2, and projLenSq = 4/4 = 1, giving 2 - 1 = 1.
                projLenSq = (dotToEnd * dotToEnd) / (ax * ax + ay * ay + az * az);
            }
        }

        double n = (ex * ex + ey * ey + ez * ez) - projLenSq;
        // Rounding can make the difference slightly negative, so it is clamped to zero.
        if (n < 0.0) {
            n = 0.0;
        }
        return n;
    }

    public double[] toVector() {
        double[] result = new double[3];
        result[0] = vertices.get(1).getX() - vertices.get(0).getX();
        result[1] = vertices.get(1).getY() - vertices.get(0).getY();
        result[2] = vertices.get(1).getZ() - vertices.get(0).getZ();
        return result;
    }
}
