package com.velralio.camera.sdk.wireless.impl.ble.core;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The value of a characteristic split into the fields of its definition. Numbers are little
 * endian ("uint8", "sint8", "uint16", "sint16", "uint24", "uint32", "sint32"); "utf8s" takes the
 * rest of the bytes. An enumerated field gives the text of its number, and is written from that
 * text. A list characteristic has a count field followed by that many element fields.
 */
public class CharacteristicData {

    /**
     * Manual number (as sent in a notification) to the name of the characteristic whose data
     * follows it.
     */
    public static final Map<String, String> MANUAL_NUMBERS = new ConcurrentHashMap<>();

    /** The characteristics seen so far, by name, for {@link #fromManualNumber}. */
    private static final Map<String, Characteristic> CHARACTERISTICS = new ConcurrentHashMap<>();

    private final List<ValueField> fields = new ArrayList<>();
    private final List<String> values = new ArrayList<>();
    /** For a list characteristic: the number of fields before the repeated element. */
    private int listHeader = -1;
    private byte[] data = new byte[0];

    public CharacteristicData() {
    }

    public static CharacteristicData fromCharacteristic(Characteristic characteristic) {
        CharacteristicData d = new CharacteristicData();
        if (characteristic.getValueFields() != null) {
            d.fields.addAll(characteristic.getValueFields());
        }
        if (characteristic.getName() != null) {
            CHARACTERISTICS.put(characteristic.getName(), characteristic);
        }
        return d;
    }

    /** @param fieldCount the fields of the definition: a count, then the repeated element */
    public static CharacteristicData fromListCharacteristic(Characteristic characteristic, int fieldCount) {
        CharacteristicData d = fromCharacteristic(characteristic);
        d.listHeader = fieldCount - 1;
        return d;
    }

    /** Data for the characteristic a notification's manual number names, or an empty one. */
    public static CharacteristicData fromManualNumber(String manualNo) {
        String name = manualNo == null ? null : MANUAL_NUMBERS.get(manualNo);
        Characteristic characteristic = name == null ? null : CHARACTERISTICS.get(name);
        return characteristic == null ? new CharacteristicData() : fromCharacteristic(characteristic);
    }

    /** Stores raw bytes and decodes them into the fields. */
    public void parse(byte[] bytes) {
        setData(bytes);
        decode();
    }

    public void setData(byte[] bytes) {
        this.data = bytes == null ? new byte[0] : bytes;
    }

    public byte[] getData() {
        return data;
    }

    private static int size(String format) {
        if (format == null) {
            return 1;
        }
        switch (format) {
            case "uint16":
            case "sint16":
                return 2;
            case "uint24":
                return 3;
            case "uint32":
            case "sint32":
                return 4;
            case "utf8s":
                return -1;
            default:
                return 1;
        }
    }

    private ValueField fieldAt(int index) {
        if (listHeader >= 0 && index >= listHeader && fields.size() > listHeader) {
            return fields.get(listHeader);
        }
        return index < fields.size() ? fields.get(index) : null;
    }

    private static String toText(ValueField field, byte[] bytes, int offset, int length) {
        String format = field.getFormat();
        if ("utf8s".equals(format)) {
            return new String(bytes, offset, length, StandardCharsets.UTF_8);
        }
        long n = 0;
        for (int i = length - 1; i >= 0; i--) {
            n = (n << 8) | (bytes[offset + i] & 0xFF);
        }
        if (format != null && format.startsWith("sint") && length < 8 && (n & (1L << (length * 8 - 1))) != 0) {
            n -= 1L << (length * 8);
        }
        if (field.getEnums() != null) {
            for (Enums e : field.getEnums()) {
                if (e.getKey() != null && e.getKey() == n) {
                    return e.getValue();
                }
            }
        }
        return String.valueOf(n);
    }

    private static byte[] toBytes(ValueField field, String text) {
        if (field == null || "utf8s".equals(field.getFormat())) {
            return text == null ? new byte[0] : text.getBytes(StandardCharsets.UTF_8);
        }
        long n = 0;
        boolean found = false;
        if (field.getEnums() != null) {
            for (Enums e : field.getEnums()) {
                if (e.getValue() != null && e.getValue().equals(text) && e.getKey() != null) {
                    n = e.getKey();
                    found = true;
                    break;
                }
            }
        }
        if (!found && text != null && !text.isEmpty()) {
            n = (long) Double.parseDouble(text);
        }
        byte[] out = new byte[size(field.getFormat())];
        for (int i = 0; i < out.length; i++) {
            out[i] = (byte) (n >> (8 * i));
        }
        return out;
    }

    /** Splits the stored bytes into the field values. */
    public void decode() {
        values.clear();
        int offset = 0;
        int count = 1 << 20; // until the count field is read
        for (int i = 0; offset < data.length && (listHeader < 0 || i < listHeader + count); i++) {
            ValueField field = fieldAt(i);
            if (field == null) {
                break;
            }
            int length = size(field.getFormat());
            if (length < 0 || offset + length > data.length) {
                length = data.length - offset;
            }
            String text = toText(field, data, offset, length);
            values.add(text);
            offset += length;
            if (listHeader >= 0 && i == 0) {
                try {
                    count = Integer.parseInt(text);
                } catch (NumberFormatException e) {
                    count = 0;
                }
            }
        }
    }

    /** Same as {@link #decode()}: reads the fields again from the stored bytes. */
    public void reset() {
        decode();
    }

    /** Joins the field values into the bytes to write. */
    public void encode() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < values.size(); i++) {
            byte[] b = toBytes(fieldAt(i), values.get(i));
            out.write(b, 0, b.length);
        }
        data = out.toByteArray();
    }

    private int indexOf(String name) {
        for (int i = 0; i < fields.size(); i++) {
            if (name != null && name.equals(fields.get(i).getName())) {
                return i;
            }
        }
        return -1;
    }

    public void setValue(String name, String value) {
        int i = indexOf(name);
        if (i >= 0) {
            setValue(i, value);
        }
    }

    public void setValue(int index, String value) {
        while (values.size() <= index) {
            values.add(null);
        }
        values.set(index, value);
    }

    public String getValueByName(String name) {
        int i = indexOf(name);
        return i >= 0 ? getValueAt(i) : null;
    }

    public String getValueAt(int index) {
        return index >= 0 && index < values.size() ? values.get(index) : null;
    }

    public int getCount() {
        return values.size();
    }

    /** The bytes the field at the index takes in the stored data. */
    public byte[] getFieldBytes(int index) {
        ValueField field = fieldAt(index);
        return field == null ? new byte[0] : toBytes(field, getValueAt(index));
    }
}
