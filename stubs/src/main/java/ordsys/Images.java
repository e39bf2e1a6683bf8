/*
 * Stand-in for the database server (not the real one): the ORDIMAGE part. Properties come from
 * javax.imageio; PROCESS applies its command list with java.awt.image and writes the result in the
 * image's own format or the one the commands name.
 */
package ordsys;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.color.ColorSpace;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.IndexColorModel;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.sql.SQLException;
import java.util.Iterator;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.metadata.IIOMetadataFormatImpl;
import javax.imageio.stream.ImageInputStream;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import oracle.jdbc.driver.OracleConnection;
import oracle.sql.BLOB;
import oracle.sql.STRUCT;

final class Images {

    // ORDIMAGE attributes
    static final int SOURCE = 0;
    static final int HEIGHT = 1;
    static final int WIDTH = 2;
    static final int CONTENT_LENGTH = 3;
    static final int FORMAT = 4;
    private static final int MIME_TYPE = 7;
    /**
     * Attribute names, as SETPROPERTIES(string) takes them, by attribute index.
     */
    private static final String[] NAMES =
        { null, "height", "width", "contentLength", "format", "contentFormat", "compressionFormat", "mimeType" };
    /**
     * The format attribute's values and javax.imageio's format names.
     */
    private static final String[][] FORMATS =
        { { "JFIF", "jpeg" }, { "PNGF", "png" }, { "GIFF", "gif" }, { "BMPF", "bmp" }, { "TIFF", "tiff" } };

    private Images() {
    }

    static Object[] source(Object[] image) {
        return ((STRUCT) image[SOURCE]).getAttributes();
    }

    /**
     * Decodes bytes; when properties is given, fills its slots 1 to 7 with what SETPROPERTIES()
     * sets. Null when javax.imageio can't read the bytes.
     */
    private static BufferedImage decode(byte[] bytes, Object[] properties) throws IOException {
        ImageInputStream in = ImageIO.createImageInputStream(new ByteArrayInputStream(bytes));
        Iterator<ImageReader> readers = ImageIO.getImageReaders(in);
        if (!readers.hasNext()) {
            return null;
        }
        ImageReader reader = readers.next();
        try {
            reader.setInput(in);
            BufferedImage image = reader.read(0);
            properties[HEIGHT] = image.getHeight();
            properties[WIDTH] = image.getWidth();
            properties[CONTENT_LENGTH] = bytes.length;
            properties[FORMAT] = format(reader.getFormatName());
            properties[FORMAT + 1] = contentFormat(image.getColorModel());
            properties[FORMAT + 2] = compression(reader.getImageMetadata(0));
            properties[MIME_TYPE] = reader.getOriginatingProvider().getMIMETypes()[0];
            return image;
        } catch (IOException e) {
            return null;
        } finally {
            reader.dispose();
        }
    }

    private static String format(String imageioName) {
        for (String[] format : FORMATS) {
            if (imageioName.toLowerCase().startsWith(format[1].substring(0, 3))) {
                return format[0];
            }
        }
        return imageioName.toUpperCase();
    }

    /**
     * Bits a pixel and the kind of colour, such as 24BITRGB or 8BITGRAYSCALE.
     */
    private static String contentFormat(ColorModel colors) {
        String kind = colors instanceof IndexColorModel ? "LUT"
                    : colors.getColorSpace().getType() == ColorSpace.TYPE_GRAY ? "GRAYSCALE"
                    : colors.hasAlpha() ? "RGBA" : "RGB";
        return colors.getPixelSize() + "BIT" + kind;
    }

    /**
     * The compression named in the standard metadata tree, NONE when it names none.
     */
    private static String compression(IIOMetadata metadata) {
        if (metadata != null && metadata.isStandardMetadataFormatSupported()) {
            Node root = metadata.getAsTree(IIOMetadataFormatImpl.standardMetadataFormatName);
            for (Node node = root.getFirstChild(); node != null; node = node.getNextSibling()) {
                for (Node item = node.getFirstChild(); item != null; item = item.getNextSibling()) {
                    if (item.getNodeName().equals("CompressionTypeName")) {
                        return ((Element) item).getAttribute("value").toUpperCase();
                    }
                }
            }
        }
        return "NONE";
    }

    /**
     * Format and MIME type of bytes, both null when they are no readable image.
     */
    static String[] formatAndMime(byte[] bytes) throws IOException {
        Object[] properties = new Object[NAMES.length];
        decode(bytes, properties);
        return new String[] { (String) properties[FORMAT], (String) properties[MIME_TYPE] };
    }

    /**
     * Sets the attributes from the content where javax.imageio can read it; says whether it could.
     */
    static boolean setFromContent(Object[] image) throws SQLException, IOException {
        Object[] properties = new Object[NAMES.length];
        if (decode(Media.content(source(image)), properties) == null) {
            return false;
        }
        System.arraycopy(properties, HEIGHT, image, HEIGHT, NAMES.length - 1);
        return true;
    }

    /**
     * SETPROPERTIES: from the content; where it can't be read, from the description's name=value
     * pairs, or an error when no description is given.
     */
    static void setProperties(Object[] image, String description) throws SQLException, IOException {
        if (setFromContent(image)) {
            return;
        }
        if (description == null) {
            throw new SQLException("SETPROPERTIES: the content is no image javax.imageio can read");
        }
        for (String[] pair : Database.pairs(description, "SETPROPERTIES")) {
            int index = 1;
            while (!pair[0].equalsIgnoreCase(NAMES[index])) {
                if (++index == NAMES.length) {
                    throw new SQLException("SETPROPERTIES: unknown attribute " + pair[0]);
                }
            }
            image[index] = index <= CONTENT_LENGTH ? (Object) Integer.valueOf(pair[1]) : pair[1];
        }
    }

    /**
     * checkProperties: whether the attributes equal what SETPROPERTIES() would set.
     */
    static boolean checkProperties(Object[] image) throws SQLException, IOException {
        Object[] properties = new Object[NAMES.length];
        if (decode(Media.content(source(image)), properties) == null) {
            return false;
        }
        for (int i = HEIGHT; i < NAMES.length; i++) {
            if (!properties[i].equals(image[i])) {
                return false;
            }
        }
        return true;
    }

    /**
     * PROCESS on the object: the processed content becomes its local content, with its properties.
     */
    static void process(Object[] image, String command) throws SQLException, IOException {
        Media.store(source(image), process(Media.content(source(image)), command));
        setFromContent(image);
    }

    /**
     * Applies a comma-separated command list to an image's bytes and gives the new bytes.
     */
    static byte[] process(byte[] bytes, String command) throws SQLException, IOException {
        Object[] properties = new Object[NAMES.length];
        BufferedImage image = readable(bytes, properties, "PROCESS");
        String format = (String) properties[FORMAT];
        for (String[] pair : Database.pairs(command, "PROCESS")) {
            String name = pair[0];
            int width = image.getWidth();
            int height = image.getHeight();
            if (name.equalsIgnoreCase("fileFormat")) {
                format = pair[1].toUpperCase();
            } else if (name.equalsIgnoreCase("scale")) {
                double factor = numbers(pair, 1)[0];
                image = draw(image, (int) Math.round(width * factor), (int) Math.round(height * factor), type(image));
            } else if (name.equalsIgnoreCase("fixedScale")) {
                double[] size = numbers(pair, 2);
                image = draw(image, (int) size[0], (int) size[1], type(image));
            } else if (name.equalsIgnoreCase("maxScale")) {
                double[] box = numbers(pair, 2);
                double factor = Math.min(box[0] / width, box[1] / height);
                image = draw(image, (int) Math.round(width * factor), (int) Math.round(height * factor), type(image));
            } else if (name.equalsIgnoreCase("cut")) {
                double[] area = numbers(pair, 4);
                image = image.getSubimage((int) area[0], (int) area[1], (int) area[2], (int) area[3]);
            } else {
                throw new SQLException("PROCESS: unknown command " + name);
            }
        }
        return encode(image, format);
    }

    private static double[] numbers(String[] pair, int count) throws SQLException {
        String[] words = pair[1].trim().split("\\s+");
        if (words.length != count) {
            throw new SQLException("PROCESS: " + pair[0] + " takes " + count + " numbers, not '" + pair[1] + "'");
        }
        double[] numbers = new double[count];
        for (int i = 0; i < count; i++) {
            numbers[i] = Double.parseDouble(words[i]);
        }
        return numbers;
    }

    private static int type(BufferedImage image) {
        return image.getColorModel().hasAlpha() ? BufferedImage.TYPE_INT_ARGB : BufferedImage.TYPE_INT_RGB;
    }

    private static BufferedImage draw(BufferedImage image, int width, int height, int type) {
        BufferedImage result = new BufferedImage(Math.max(width, 1), Math.max(height, 1), type);
        Graphics2D graphics = result.createGraphics();
        graphics.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        graphics.drawImage(image, 0, 0, result.getWidth(), result.getHeight(), null);
        graphics.dispose();
        return result;
    }

    private static byte[] encode(BufferedImage image, String format) throws SQLException, IOException {
        for (String[] known : FORMATS) {
            if (known[0].equalsIgnoreCase(format)) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                // A writer that takes no alpha channel (JPEG, BMP) gets the image without one.
                if (ImageIO.write(image, known[1], out)
                    || ImageIO.write(draw(image, image.getWidth(), image.getHeight(), BufferedImage.TYPE_INT_RGB),
                                     known[1], out)) {
                    return out.toByteArray();
                }
            }
        }
        throw new SQLException("PROCESS: can't write the format " + format);
    }

    /**
     * A new ORDIMAGE with the image's attributes and a copy of its content in its own local BLOB.
     */
    static STRUCT copy(Object[] image, OracleConnection connection) throws SQLException, IOException {
        Object[] from = source(image);
        Object[] attributes = image.clone();
        attributes[SOURCE] = new STRUCT("ORDSYS.ORDSOURCE", new Object[] {
            new BLOB(Media.content(from)), from[Media.SRC_TYPE], from[Media.SRC_LOCATION], from[Media.SRC_NAME],
            Media.now(), 1 }, connection);
        return new STRUCT("ORDSYS.ORDIMAGE", attributes, connection);
    }

    /**
     * Decodes bytes as decode does, or raises an error naming the operation.
     */
    static BufferedImage readable(byte[] bytes, Object[] properties, String operation)
        throws SQLException, IOException {
        BufferedImage image = decode(bytes, properties);
        if (image == null) {
            throw new SQLException(operation + ": the content is no image javax.imageio can read");
        }
        return image;
    }
}
