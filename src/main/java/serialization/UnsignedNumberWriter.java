/*
 * Writes byte, short, int and long values as unsigned decimal text. The quoted flag, fixed at
 * construction, decides whether the text goes through printQuoted or plain print. Narrow values
 * are widened with a mask and formatted with Long.toString. Longs need their own digit routine,
 * because no wider signed type can hold their unsigned range.
 */
package serialization;

import prefs.PreferenceStore;

public final class UnsignedNumberWriter
  extends WriterBase
{
  public final boolean quoted;
  
  public UnsignedNumberWriter(PreferenceStore paramPreferenceStore, boolean paramBoolean)
  {
    super(paramPreferenceStore);
    quoted = paramBoolean;
  }
  
  @Override
  public final void writeByte(byte paramByte)
  {
    boolean bool = quoted;
    // The 255 mask undoes sign extension, so a byte of -1 becomes 255.
    int i = 255 & paramByte;
    long l1 = i;
    String str;
    if (bool)
    {
      str = Long.toString(l1, 10);
      printQuoted(str);
    }
    else
    {
      str = Long.toString(l1, 10);
      print(str);
    }
  }
  
  @Override
  public final void writeInt(int paramInt)
  {
    boolean bool = quoted;
    long l1 = paramInt;
    long l2 = 4294967295L;
    // Widening sign-extends the int; the 0xFFFFFFFF mask restores the unsigned value, so -1
    // becomes 4294967295.
    l1 &= l2;
    String str;
    if (bool)
    {
      str = Long.toString(l1, 10);
      printQuoted(str);
    }
    else
    {
      str = Long.toString(l1, 10);
      print(str);
    }
  }
  
  @Override
  public final void writeLong(long paramLong)
  {
    boolean bool = quoted;
    int i = 63;
    // A zero value skips conversion and prints this preset "0", and positive values use
    // Long.toString directly.
    String str = "0";
    if (bool)
    {
      if (paramLong != 0L)
      {
        if (paramLong > 0L)
        {
          str = Long.toString(paramLong, 10);
        }
        else
        {
          // negative values are written as unsigned 64-bit numbers
          char[] arrayOfChar = new char[64];
          // An unsigned shift right by 1 halves the value as unsigned, and dividing by 5 finishes
          // the division by 10; the last digit is what remains. For -1, which is
          // 18446744073709551615: l1 is 9223372036854775807 / 5 = 1844674407370955161, and -1 -
          // l1*10 wraps to 5.
          long l1 = (paramLong >>> 1) / 5;
          long l2 = 10;
          arrayOfChar[63] = Character.forDigit((int)(paramLong - l1 * l2), 10);
          for (; l1 > 0L; l1 /= l2)
          {
            i--;
            // The remaining digits are written from right to left, with i ending at the leftmost
            // digit.
            arrayOfChar[i] = Character.forDigit((int)(l1 % l2), 10);
          }
          // The string starts at index i and covers the 64 - i digits written.
          str = new String(arrayOfChar, i, 64 - i);
        }
      }
      printQuoted(str);
      return;
    }
    // The unquoted branch repeats the same conversion but finishes with print instead of
    // printQuoted.
    if (paramLong != 0L)
    {
      if (paramLong > 0L)
      {
        str = Long.toString(paramLong, 10);
      }
      else
      {
        char[] arrayOfChar = new char[64];
        long l1 = (paramLong >>> 1) / 5;
        long l2 = 10;
        arrayOfChar[63] = Character.forDigit((int)(paramLong - l1 * l2), 10);
        for (; l1 > 0L; l1 /= l2)
        {
          i--;
          arrayOfChar[i] = Character.forDigit((int)(l1 % l2), 10);
        }
        str = new String(arrayOfChar, i, 64 - i);
      }
    }
    print(str);
  }
  
  @Override
  public final void writeShort(short paramShort)
  {
    boolean bool = quoted;
    // The 0xFFFF mask maps a short of -1 to 65535.
    int i = paramShort & 0xFFFF;
    long l1 = i;
    String str;
    if (bool)
    {
      str = Long.toString(l1, 10);
      printQuoted(str);
    }
    else
    {
      str = Long.toString(l1, 10);
      print(str);
    }
  }
}
