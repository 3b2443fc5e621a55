// Stand-in for the vendor IR file library's temperature conversion (its native library can't be had here).
package com.valvatec.guidejui;

import java.util.ArrayList;

/**
 * Y16 ↔ temperature for IR images and records. The curve gives the Y16 of a blackbody per
 * degree, as bytes of little-endian int16 {@code [start x10][step x10][Y16...]} (the curve format
 * of the imaging engine); without one, Y16 = 2000 + 20T + 0.02T² from -40 to 700 °C. An object's
 * temperature takes out what the reflected surroundings and the air add to the reading:
 * {@code Y = tau*(e*B(To) + (1-e)*B(Tr)) + (1-tau)*B(Tr)}, with tau from distance and humidity.
 */
final class IrCalibration {
    private final double start;
    private final double step;
    private final short[] y;

    private IrCalibration(double start, double step, short[] y) {
        this.start = start;
        this.step = step;
        this.y = y;
    }

    /** The curve in the bytes, or the standard curve when they hold no increasing curve. */
    static IrCalibration of(byte[] bytes) {
        if (bytes != null && bytes.length >= 8 && bytes.length % 2 == 0) {
            short[] s = new short[bytes.length / 2];
            for (int i = 0; i < s.length; i++) {
                s[i] = (short) ((bytes[2 * i] & 0xff) | (bytes[2 * i + 1] << 8));
            }
            boolean increasing = s[1] > 0 && s[s.length - 1] > s[2];
            for (int i = 3; i < s.length && increasing; i++) {
                increasing = s[i] >= s[i - 1];
            }
            if (increasing) {
                return new IrCalibration(s[0] / 10.0, s[1] / 10.0, java.util.Arrays.copyOfRange(s, 2, s.length));
            }
        }
        short[] table = new short[741];
        for (int i = 0; i < table.length; i++) {
            double t = -40 + i;
            table[i] = (short) Math.round(2000 + 20 * t + 0.02 * t * t);
        }
        return new IrCalibration(-40, 1, table);
    }

    /** Blackbody Y16 at a temperature (extrapolated past the curve's ends). */
    double y16At(double temp) {
        double pos = (temp - start) / step;
        int i = (int) Math.max(0, Math.min(y.length - 2, Math.floor(pos)));
        return y[i] + (y[i + 1] - y[i]) * (pos - i);
    }

    /** Blackbody temperature of a Y16 (extrapolated past the curve's ends). */
    double tempAt(double y16) {
        int lo = 0, hi = y.length - 1;
        while (hi - lo > 1) {
            int mid = (lo + hi) >>> 1;
            if (y[mid] <= y16) {
                lo = mid;
            } else {
                hi = mid;
            }
        }
        int span = y[hi] - y[lo];
        double f = span == 0 ? 0 : (y16 - y[lo]) / span;
        return start + (lo + f) * step;
    }

    /** Atmospheric transmittance over a distance (metres) at a relative humidity (percent). */
    static double transmittance(float distanceM, int humidity) {
        double d = Math.max(0, distanceM);
        return Math.exp(-d * (0.004 + 0.00006 * Math.max(0, Math.min(100, humidity))));
    }

    /** The temperature of an object seen as y16, with emissivity (0..1), distance, humidity and reflected temperature. */
    float objectTemp(double y16, float emiss, float distanceM, int humidity, float reflectT) {
        double e = Math.max(0.01, Math.min(1, emiss));
        double tau = transmittance(distanceM, humidity);
        double background = y16At(reflectT);
        double object = (y16 - (1 - tau) * background - tau * (1 - e) * background) / (tau * e);
        return (float) tempAt(object);
    }

    /** The Y16 an object at temp reads with these measurement inputs (inverse of {@link #objectTemp}). */
    double measuredY16(double temp, float emiss, float distanceM, int humidity, float reflectT) {
        double e = Math.max(0.01, Math.min(1, emiss));
        double tau = transmittance(distanceM, humidity);
        double background = y16At(reflectT);
        return tau * (e * y16At(temp) + (1 - e) * background) + (1 - tau) * background;
    }

    /**
     * Grey levels 0..255 of a Y16 frame: automatic spans the frame's own range, otherwise the
     * given Y16 range (low to high) is spread over the levels.
     */
    static void mapToGrey(short[] y16, byte[] grey, boolean auto, double low, double high) {
        int n = Math.min(y16.length, grey.length);
        if (auto) {
            low = Double.MAX_VALUE;
            high = -Double.MAX_VALUE;
            for (int i = 0; i < n; i++) {
                low = Math.min(low, y16[i]);
                high = Math.max(high, y16[i]);
            }
        }
        double span = Math.max(1, high - low);
        for (int i = 0; i < n; i++) {
            int g = (int) Math.round((y16[i] - low) / span * 255);
            grey[i] = (byte) Math.max(0, Math.min(255, g));
        }
    }

    /**
     * Fills a tool's maximum, minimum and average (tenths of a degree) from a temperature image,
     * over the pixels its shape covers: a point, a line's pixels, a rectangle, an ellipse in the
     * rectangle of its two points, or the polygon of its points.
     */
    static void measure(Analyser analyser, float[] temps, int width, int height) {
        Point[] points = analyser.points;
        if (points == null || points.length == 0 || temps == null || width <= 0 || height <= 0) {
            return;
        }
        ArrayList<Integer> pixels = new ArrayList<>();
        int type = analyser.analyser_type;
        if (type == 1 || points.length == 1) {
            pixels.add(index(points[0].x, points[0].y, width, height));
        } else if (type == 4) {
            int steps = Math.max(Math.abs(points[1].x - points[0].x), Math.abs(points[1].y - points[0].y));
            for (int i = 0; i <= steps; i++) {
                double f = steps == 0 ? 0 : i / (double) steps;
                pixels.add(index((int) Math.round(points[0].x + (points[1].x - points[0].x) * f),
                        (int) Math.round(points[0].y + (points[1].y - points[0].y) * f), width, height));
            }
        } else {
            int minX = Integer.MAX_VALUE, minY = Integer.MAX_VALUE, maxX = Integer.MIN_VALUE, maxY = Integer.MIN_VALUE;
            for (Point p : points) {
                minX = Math.min(minX, p.x);
                minY = Math.min(minY, p.y);
                maxX = Math.max(maxX, p.x);
                maxY = Math.max(maxY, p.y);
            }
            double cx = (minX + maxX) / 2.0, cy = (minY + maxY) / 2.0;
            double rx = Math.max(0.5, (maxX - minX) / 2.0), ry = Math.max(0.5, (maxY - minY) / 2.0);
            for (int py = minY; py <= maxY; py++) {
                for (int px = minX; px <= maxX; px++) {
                    boolean inside;
                    if (type == 2 || points.length == 2 && type != 3) {
                        inside = true;
                    } else if (type == 3) {
                        double dx = (px - cx) / rx, dy = (py - cy) / ry;
                        inside = dx * dx + dy * dy <= 1.0;
                    } else {
                        inside = inPolygon(points, px + 0.5, py + 0.5);
                    }
                    if (inside) {
                        pixels.add(index(px, py, width, height));
                    }
                }
            }
        }
        if (pixels.isEmpty()) {
            return;
        }
        float max = -Float.MAX_VALUE, min = Float.MAX_VALUE;
        double sum = 0;
        for (int i : pixels) {
            max = Math.max(max, temps[i]);
            min = Math.min(min, temps[i]);
            sum += temps[i];
        }
        analyser.tmax = Math.round(max * 10);
        analyser.tmin = Math.round(min * 10);
        analyser.tavg = Math.round(sum / pixels.size() * 10);
    }

    private static int index(int x, int y, int width, int height) {
        return Math.max(0, Math.min(height - 1, y)) * width + Math.max(0, Math.min(width - 1, x));
    }

    private static boolean inPolygon(Point[] points, double x, double y) {
        boolean inside = false;
        for (int i = 0, j = points.length - 1; i < points.length; j = i++) {
            Point a = points[i], b = points[j];
            if ((a.y > y) != (b.y > y) && x < (double) (b.x - a.x) * (y - a.y) / (b.y - a.y) + a.x) {
                inside = !inside;
            }
        }
        return inside;
    }
}
