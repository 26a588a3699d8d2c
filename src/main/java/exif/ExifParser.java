package exif;

import com.weldevex.imagesync.util.exif.ExifReadException;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import app.ui.RecordList;
import ifd.FileEntry;

/**
 * Reads the EXIF block (APP1) of a JPEG file: the TIFF byte order and the entries of IFD0, of the
 * Exif IFD and of the GPS IFD. The Exif IFD is empty when the file has none; the GPS IFD is null.
 */
public final class ExifParser {
    // Bytes per value of the TIFF field types 1 to 12
    private static final int[] TYPE_SIZES = {0, 1, 1, 2, 4, 8, 1, 1, 2, 4, 8, 4, 8};

    public ByteOrder byteOrder;
    public RecordList ifd0;
    public RecordList exifIfd;
    public RecordList gpsIfd;

    public ExifParser(File file) throws IOException, ExifReadException {
        ByteBuffer tiff = ByteBuffer.wrap(readExifBlock(file));
        byteOrder = tiff.getShort(0) == 0x4949 ? ByteOrder.LITTLE_ENDIAN : ByteOrder.BIG_ENDIAN;
        tiff.order(byteOrder);
        if (tiff.getShort(2) != 42) {
            throw new ExifReadException("Not a TIFF header");
        }
        ifd0 = readIfd(tiff, tiff.getInt(4));
        FileEntry exifPointer = ifd0.findByKey((short) 0x8769);
        exifIfd = exifPointer != null ? readIfd(tiff, ByteBuffer.wrap(exifPointer.data).order(byteOrder).getInt()) : new RecordList();
        FileEntry gpsPointer = ifd0.findByKey((short) 0x8825);
        gpsIfd = gpsPointer != null ? readIfd(tiff, ByteBuffer.wrap(gpsPointer.data).order(byteOrder).getInt()) : null;
    }

    // Walks the JPEG markers up to the APP1 segment that starts with "Exif\0\0" and returns its TIFF part.
    private static byte[] readExifBlock(File file) throws IOException, ExifReadException {
        try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
            if (in.readUnsignedShort() != 0xFFD8) {
                throw new ExifReadException("Not a JPEG file");
            }
            while (in.getFilePointer() + 4 <= in.length()) {
                int marker = in.readUnsignedShort();
                int length = in.readUnsignedShort();
                if (marker == 0xFFDA || (marker & 0xFF00) != 0xFF00) {
                    break;
                }
                if (marker == 0xFFE1 && length > 8) {
                    byte[] segment = new byte[length - 2];
                    in.readFully(segment);
                    if (segment[0] == 'E' && segment[1] == 'x' && segment[2] == 'i' && segment[3] == 'f') {
                        byte[] tiff = new byte[segment.length - 6];
                        System.arraycopy(segment, 6, tiff, 0, tiff.length);
                        return tiff;
                    }
                } else {
                    in.seek(in.getFilePointer() + length - 2);
                }
            }
        }
        throw new ExifReadException("No EXIF data");
    }

    private static RecordList readIfd(ByteBuffer tiff, int offset) throws ExifReadException {
        RecordList list = new RecordList();
        try {
            int count = tiff.getShort(offset) & 0xFFFF;
            for (int i = 0; i < count; i++) {
                int pos = offset + 2 + i * 12;
                short key = tiff.getShort(pos);
                int type = tiff.getShort(pos + 2) & 0xFFFF;
                int valueCount = tiff.getInt(pos + 4);
                int size = (type < TYPE_SIZES.length ? TYPE_SIZES[type] : 1) * valueCount;
                // Values of up to four bytes are stored in the entry itself, longer ones at an offset.
                int dataPos = size <= 4 ? pos + 8 : tiff.getInt(pos + 8);
                byte[] data = new byte[size];
                for (int j = 0; j < size; j++) {
                    data[j] = tiff.get(dataPos + j);
                }
                list.entries.add(new FileEntry(key, type, valueCount, data));
            }
        } catch (IndexOutOfBoundsException e) {
            throw new ExifReadException("Broken IFD at " + offset);
        }
        return list;
    }
}
