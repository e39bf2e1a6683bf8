/*
 * Stand-in for the database server (not the real one): the ORDVIR signatures. The features are this
 * stand-in's own: a colour histogram of the whole image, the mean colour of each cell of a grid,
 * the edge directions weighted by their strength, and the mean edge strength of each grid cell.
 * Each is stored as 16-bit big-endian values, 0 to 65535 standing for 0 to 1.
 */
package ordsys;

import java.awt.image.BufferedImage;
import java.nio.ByteBuffer;
import java.sql.SQLException;

final class Signatures {

    private static final int GRID = 4;
    /**
     * Weight names, as vir.Score takes them, and the count of values of each feature.
     */
    private static final String[] NAMES = { "globalcolor", "localcolor", "texture", "structure" };
    private static final int[] SIZES = { 64, GRID * GRID * 3, 8, GRID * GRID };
    private static final int VALUES = 64 + GRID * GRID * 3 + 8 + GRID * GRID;
    private static final double MAX_EDGE = 255 * Math.sqrt(2);

    private Signatures() {
    }

    static byte[] analyze(BufferedImage image) {
        int width = image.getWidth();
        int height = image.getHeight();
        double[][] features = new double[NAMES.length][];
        for (int i = 0; i < NAMES.length; i++) {
            features[i] = new double[SIZES[i]];
        }
        int[] gray = new int[width * height];
        int[] cellPixels = new int[GRID * GRID];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int rgb = image.getRGB(x, y);
                int r = rgb >> 16 & 0xff;
                int g = rgb >> 8 & 0xff;
                int b = rgb & 0xff;
                features[0][(r >> 6) * 16 + (g >> 6) * 4 + (b >> 6)] += 1.0 / (width * height);
                int cell = cell(x, y, width, height);
                cellPixels[cell]++;
                features[1][cell * 3] += r / 255.0;
                features[1][cell * 3 + 1] += g / 255.0;
                features[1][cell * 3 + 2] += b / 255.0;
                gray[y * width + x] = (299 * r + 587 * g + 114 * b) / 1000;
            }
        }
        double edges = 0;
        for (int y = 1; y < height - 1; y++) {
            for (int x = 1; x < width - 1; x++) {
                int gx = gray[y * width + x + 1] - gray[y * width + x - 1];
                int gy = gray[(y + 1) * width + x] - gray[(y - 1) * width + x];
                double strength = Math.hypot(gx, gy);
                double direction = (Math.atan2(gy, gx) + Math.PI) % Math.PI;
                features[2][Math.min((int) (direction / Math.PI * SIZES[2]), SIZES[2] - 1)] += strength;
                features[3][cell(x, y, width, height)] += strength / MAX_EDGE;
                edges += strength;
            }
        }
        for (int cell = 0; cell < GRID * GRID; cell++) {
            for (int k = 0; k < 3; k++) {
                features[1][cell * 3 + k] /= Math.max(cellPixels[cell], 1);
            }
            features[3][cell] /= Math.max(cellPixels[cell], 1);
        }
        ByteBuffer signature = ByteBuffer.allocate(2 * VALUES);
        for (int i = 0; i < NAMES.length; i++) {
            for (double value : features[i]) {
                signature.putShort((short) Math.round(Math.min(i == 2 && edges > 0 ? value / edges : value, 1) * 65535));
            }
        }
        return signature.array();
    }

    private static int cell(int x, int y, int width, int height) {
        return y * GRID / height * GRID + x * GRID / width;
    }

    /**
     * 0 for equal signatures up to 100: the features' distances, each from 0 to 1, weighted.
     */
    static float score(byte[] signature1, byte[] signature2, String weights) throws SQLException {
        double[] weight = new double[NAMES.length];
        double total = 0;
        for (String[] pair : Database.pairs(weights, "vir.Score")) {
            int i = 0;
            while (!NAMES[i].equalsIgnoreCase(pair[0])) {
                if (++i == NAMES.length) {
                    throw new SQLException("vir.Score: unknown weight " + pair[0]);
                }
            }
            weight[i] = Double.parseDouble(pair[1]);
            total += weight[i];
        }
        if (total == 0) {
            throw new SQLException("vir.Score: the weights are all zero");
        }
        ByteBuffer a = values(signature1);
        ByteBuffer b = values(signature2);
        double score = 0;
        for (int i = 0; i < NAMES.length; i++) {
            double distance = 0;
            for (int j = 0; j < SIZES[i]; j++) {
                distance += Math.abs((a.getShort() & 0xffff) - (b.getShort() & 0xffff)) / 65535.0;
            }
            // The histograms (global colour, texture) sum to 1, so they differ by at most 2.
            score += weight[i] * distance / (i % 2 == 0 ? 2 : SIZES[i]);
        }
        return (float) (100 * score / total);
    }

    private static ByteBuffer values(byte[] signature) throws SQLException {
        if (signature == null || signature.length != 2 * VALUES) {
            throw new SQLException("vir.Score: not a signature of " + 2 * VALUES + " bytes");
        }
        return ByteBuffer.wrap(signature);
    }

    /**
     * BYTEORDER swaps the bytes of each 16-bit value; any other operation is an error.
     */
    static byte[] convert(byte[] signature, String operation) throws SQLException {
        if (!"BYTEORDER".equalsIgnoreCase(operation.trim())) {
            throw new SQLException("vir.convert: unknown operation " + operation);
        }
        byte[] converted = new byte[signature.length];
        for (int i = 0; i + 1 < signature.length; i += 2) {
            converted[i] = signature[i + 1];
            converted[i + 1] = signature[i];
        }
        return converted;
    }
}
