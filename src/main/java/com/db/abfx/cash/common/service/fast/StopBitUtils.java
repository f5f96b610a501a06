/*
 * Encodes and decodes strings and 32- and 64-bit integers on in-memory byte streams in a stop-bit
 * format, where the last byte of every value is marked by bit 0x80. Integers are split into 7-bit
 * groups and written most significant first. The signed and unsigned encoders first pick the
 * fewest bytes that hold the value, then pass that count to a shared switch that falls through
 * from the highest group down to the stop byte. Each reader takes bytes through readByte, which
 * throws at end of stream, and shifts in 7 bits per byte until it meets the stop byte.
 */
package com.db.abfx.cash.common.service.fast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * @stereotype service/implementation
 * @persistenceCapable false
 */
public class StopBitUtils
{

    public StopBitUtils()
    {
        super();
    }

    /**
     * Writes the low byte of each char unchanged and sets bit 0x80 on the last char to mark the
     * end, so "AB" becomes 0x41 then 0xC2; readString undoes this.
     */
    public static void encodeString(
        ByteArrayOutputStream bos,
        String str)
    {
        int lasti = str.length() - 1;
        // An empty string has no last char to carry the stop bit, so a lone 0x80 byte stands for
        // it; readString checks for exactly that byte first.
        if ( -1 == lasti)
        {
            bos.write(0x80);
            //setting bit 7
            return;
        }
        for (int i = 0; i < lasti; i++)
        {
            bos.write(str.charAt(i));
        }
        int toEncode = str.charAt(lasti);
        //set stop bit
        toEncode |= 0x80;
        bos.write(toEncode);
    }

    /**
     * Signed encoding: the chosen byte count must leave the top bit of the first 7-bit group equal
     * to the sign, which readInt32 reads from bit 0x40 of the first byte.
     */
    public static void encodeInt32(ByteArrayOutputStream bos, int intToEncode)
    {
        int bytesNeeded = 0;
        int intAbs = intToEncode;
        // Negative ranges are bounded below, so n bytes hold -(0x40 << 7*(n-1)) up to -1; -0x40
        // fits in one byte (0x40|0x80 = 0xC0), but -0x41 needs two.
        if (intAbs < 0)
        {
            //in order to correctly calculate bytes needed
            if (intAbs >= -0x40)
            {
                //-7 bits positive
                bytesNeeded = 1;
            }
            else if (intAbs >= -0x2000)
            {
                //-14 bits rounds to -7 bits positive
                bytesNeeded = 2;
            }
            else if (intAbs >= -0x100000)
            {
                //-21 bits rounds to -7 bits positive
                bytesNeeded = 3;
            }
            else if (intAbs >= -0x8000000)
            {
                //-28 bits rounds to -7 bits positive
                bytesNeeded = 4;
            }
            else
            {
                bytesNeeded = 5;
            }
        }
        else
        {
            // Positive limits stop one bit short of the full 7*n bits so bit 0x40 of the first
            // byte stays clear; 100 takes two bytes, 0x00 then 0xE4, and readInt32 gives back 100.
            if (intAbs < 0x40)
            {
                //7 bits positive
                bytesNeeded = 1;
            }
            else if (intAbs < 0x2000)
            {
                //14 bits positive
                bytesNeeded = 2;
            }
            else if (intAbs < 0x100000)
            {
                //21bit positive
                bytesNeeded = 3;
            }
            else if (intAbs < 0x8000000)
            {
                //28 bits positive
                bytesNeeded = 4;
            }
            else
            {
                bytesNeeded = 5;
            }
        }
        encodeIntIntoByteStream(bos, intToEncode, bytesNeeded);
    }

    /**
     * Unsigned limits use all 7*n bits, so 0x7F fits in one byte while 0x80 needs two; 300 becomes
     * 0x02 then 0xAC.
     */
    public static void encodeUInt32(
        ByteArrayOutputStream bos,
        int intToEncode)
    {
        // Five bytes is the count for values above 0x0fffffff, since 32 bits need five 7-bit
        // groups.
        int bytesNeeded = 5;
        if (intToEncode <= 0x7f)
        {
            bytesNeeded = 1;
        }
        else if (intToEncode <= 0x3fff)
        {
            bytesNeeded = 2;
        }
        else if (intToEncode <= 0x1fffff)
        {
            bytesNeeded = 3;
        }
        else if (intToEncode <= 0x0fffffff)
        {
            bytesNeeded = 4;
        }
        encodeIntIntoByteStream(bos, intToEncode, bytesNeeded);
    }

    /**
     * Same scheme for unsigned 64-bit values: each extra byte raises the limit by 7 bits, so nine
     * bytes cover 63 bits and a tenth is needed for bit 63.
     */
    public static void encodeUInt64(ByteArrayOutputStream bos, long longToEncode)
    {
        long value = longToEncode;
        int bytesNeeded = 9;
        // A negative long has bit 63 set, and only the tenth group holds that bit, so it takes all
        // ten bytes.
        if (value < 0)
        {
            bytesNeeded = 10;

        }
        else if (value <= 0x7fL)
        {
            bytesNeeded = 1;
        }
        else if (value <= 0x3fffL)
        {
            bytesNeeded = 2;
        }
        else if (value <= 0x1fffffL)
        {
            bytesNeeded = 3;
        }
        else if (value <= 0x0fffffffL)
        {
            bytesNeeded = 4;
        }
        else if (value <= 0x7ffffffffL)
        {
            bytesNeeded = 5;
        }
        else if (value <= 0x3ffffffffffL)
        {
            bytesNeeded = 6;
        }
        else if (value <= 0x1ffffffffffffL)
        {
            bytesNeeded = 7;

        }
        else if (value <= 0xffffffffffffffL)
        {
            bytesNeeded = 8;

        }
        else if (value <= 0x7fffffffffffffffL)
        {
            bytesNeeded = 9;

        }
        else
        {
            bytesNeeded = 10;
        }
        encodeLongToStream(bytesNeeded, bos, longToEncode);
    }

    /**
     * Writes the lowest bytesNeeded of the ten 7-bit groups of value, highest first; each case
     * falls through to the next on purpose, and only case 1 breaks. Group 10 is a single bit,
     * since >>> 63 leaves only bit 63. A count outside 1 to 10 writes nothing.
     */
    private static void encodeLongToStream(
        int bytesNeeded,
        ByteArrayOutputStream bos,
        long value)
    {
        switch (bytesNeeded)
        {
            case 10 :
                bos.write((byte) ((value >>> 63) & 0x7fL));

            case 9 :
                bos.write((byte) ((value >>> 56) & 0x7fL));

            case 8 :
                bos.write((byte) ((value >>> 49) & 0x7fL));

            case 7 :
                bos.write((byte) ((value >>> 42) & 0x7fL));

            case 6 :
                bos.write((byte) ((value >>> 35) & 0x7fL));

            case 5 :
                bos.write((byte) ((value >>> 28) & 0x7fL));

            case 4 :
                bos.write((byte) ((value >>> 21) & 0x7fL));

            case 3 :
                bos.write((byte) ((value >>> 14) & 0x7fL));

            case 2 :
                bos.write((byte) ((value >>> 7) & 0x7fL));

            case 1 :
                // The compound |= narrows the long result back to byte, so the stop bit lands in
                // bit 7 of the written byte.
                byte val = (byte) (value & 0x7fL);
                val |= 0x80L;
                bos.write(val);
                break;
        }
    }

    /**
     * Signed 64-bit version of encodeInt32: each range again keeps bit 0x40 of the first byte
     * equal to the sign, so nine bytes hold -0x4000000000000000 up to 0x3fffffffffffffff and
     * anything outside needs ten.
     */
    public static void encodeInt64(
        ByteArrayOutputStream bos,
        long longToEncode)
    {
        long value = longToEncode;
        int bytesNeeded = 9;
        if (value < 0)
        {
            if (value >= -0x40L)
            {
                bytesNeeded = 1;
            }
            else if (value >= -0x2000L)
            {
                bytesNeeded = 2;
            }
            else if (value >= -0x100000L)
            {
                bytesNeeded = 3;
            }
            else if (value >= -0x8000000L)
            {
                bytesNeeded = 4;
            }
            else if (value >= -0x400000000L)
            {
                bytesNeeded = 5;

            }
            else if (value >= -0x20000000000L)
            {
                bytesNeeded = 6;
            }
            else if (value >= -0x1000000000000L)
            {
                bytesNeeded = 7;

            }
            else if (value >= -0x80000000000000L)
            {
                bytesNeeded = 8;
            }
            else if (value >= -0x4000000000000000L)
            {
                bytesNeeded = 9;
            }
            else
            {
                bytesNeeded = 10;
            }
        }
        else
        {
            if (value < 0x40L)
            {
                bytesNeeded = 1;
            }
            else if (value < 0x2000L)
            {
                bytesNeeded = 2;
            }
            else if (value < 0x100000L)
            {
                bytesNeeded = 3;
            }
            else if (value < 0x8000000L)
            {
                bytesNeeded = 4;
            }
            else if (value < 0x400000000L)
            {
                bytesNeeded = 5;
            }
            else if (value < 0x20000000000L)
            {
                bytesNeeded = 6;
            }
            else if (value < 0x1000000000000L)
            {
                bytesNeeded = 7;
            }
            else if (value < 0x80000000000000L)
            {
                bytesNeeded = 8;
            }
            else if (value < 0x4000000000000000L)
            {
                bytesNeeded = 9;
            }
            else
            {
                bytesNeeded = 10;
            }
        }
        encodeLongToStream(bytesNeeded, bos, longToEncode);

    }

    /**
     * Shared by both 32-bit encoders: falls through from the requested group down to the stop
     * byte, shifting by 7 per group, so a count of 5 emits bits 28 to 31 first. Counts outside 1
     * to 5 write nothing. Since write keeps the low 8 bits and each group is masked to 7, only the
     * last byte has bit 7 set.
     */
    public static void encodeIntIntoByteStream(
        ByteArrayOutputStream bos,
        int intToEncode,
        int bytesNeeded)
    {
        switch (bytesNeeded)
        {
            case 5 :
                bos.write((intToEncode >>> 28) & 0x7F);
            case 4 :
                bos.write((intToEncode >>> 21) & 0x7F);
            case 3 :

                bos.write((intToEncode >>> 14) & 0x7F);
            case 2 :
                bos.write((intToEncode >>> 7) & 0x7F);
            case 1 :
                // setting stop bit
                bos.write(((intToEncode & 0x7F) | 0x80));
                break;
        }
    }

    /**
     * Accumulates 7 bits per byte until a byte with bit 7 set arrives, then adds that byte's low 7
     * bits; bits that a long input shifts past bit 31 are dropped.
     */
    public static int readUInt32(ByteArrayInputStream bis) throws IOException
    {
        int resultint = 0;
        byte ch = 0;
        ch = readByte(bis);
        // The byte is sign-extended to int, so the mask is non-zero exactly when the byte has bit
        // 7 set, that is, at the stop byte; inside the loop ch is 0 to 0x7F and can be ORed in
        // unmasked.
        while ((ch & 0xffffff80) == 0)
        {
            resultint <<= 7;
            resultint |= ch;
            ch = readByte(bis);
        }
        resultint <<= 7;
        resultint |= ch & 0x7f;
        return resultint;
    }

    public static int readInt32(ByteArrayInputStream bis) throws IOException
    {
        int resultint = 0;
        byte ch = readByte(bis);

        // Bit 0x40 of the first byte is the sign; starting from all ones lets each shift keep the
        // high bits set, so the lone byte 0xFF decodes as -1 << 7 = -128, ORed with 0x7F, giving
        // -1.
        if (0 != (ch & 0x40) /*7th bit set*/)
        {
            //using 1 bits rather than zeros
            resultint = -1;
        }

        while ((ch & 0xffffff80) == 0)
        {
            resultint <<= 7;
            resultint |= ch;
            ch = readByte(bis);
        }
        resultint <<= 7;
        resultint |= ch & 0x7f;

        return resultint;
    }

    /**
     * Reverses encodeString: each byte before the stop byte becomes one char, and the stop byte
     * adds a last char with bit 7 cleared.
     */
    public static String readString(ByteArrayInputStream bis)
        throws IOException
    {

        byte ch = readByte(bis);
        // 0xffffff80 is the sign-extended form of the byte 0x80, the marker encodeString writes
        // for an empty string.
        if (ch == 0xffffff80)
        {
            return "";
        }
        StringBuffer theString = new StringBuffer();

        while ((ch & 0xffffff80) == 0)
        {
            theString.append((char) ch);
            ch = readByte(bis);
        }
        theString.append((char) (ch & 0x7f));
        return theString.toString();
    }

    /**
     * Turns the -1 that read returns at end of stream into an IOException, so a value cut short
     * makes every reader fail.
     */
    public static byte readByte(ByteArrayInputStream bis) throws IOException
    {
        int ch = 0;

        ch = bis.read();
        if (ch == -1)
        {
            throw new IOException("EOF is reached");
        }
        return (byte) ch;
    }

    /**
     * Same loop as readUInt32 with a long accumulator, taking the up to ten bytes written by
     * encodeUInt64.
     */
    public static long readUInt64(ByteArrayInputStream bis) throws IOException
    {
        long longResult = 0;
        byte ch = 0;
        ch = readByte(bis);
        while ((ch & 0xffffff80) == 0)
        {
            longResult <<= 7;
            longResult |= ch;
            ch = readByte(bis);
        }
        longResult <<= 7;
        longResult |= ch & 0x7f;
        return longResult;
    }

    public static long readInt64(ByteArrayInputStream bis) throws IOException
    {
        long longResult = 0;
        byte ch = readByte(bis);

        // Same sign handling as readInt32: bit 0x40 of the first byte decides whether the result
        // starts from -1.
        if (0 != (ch & 0x40) /*7th bit set*/)
        {
            //using 1 bits rather than zeros
            longResult = -1;
        }
        while ((ch & 0xffffff80) == 0)
        {
            longResult <<= 7;
            longResult |= ch;
            ch = readByte(bis);
        }

        longResult <<= 7;
        longResult |= ch & 0x7f;

        return longResult;
    }
}
