/*
 * Formats serial numbers as the prefix, a hyphen, and the value left-padded with zeros to a
 * configurable width, which defaults to eight digits.
 */
package com.belvonix.entity.services;

public class BasicSerialGenerator implements ISerialGenerator {
    private String prefix;
    private int numLength = 8;

    public String getPrefix() {
        return prefix;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    public String getFormatted(long value) {
        StringBuffer sbuff = new StringBuffer(getPrefix()+"-");
        String s = value + "";
        // Negative when the value has more digits than numLength, so no padding is added and
        // nothing is cut off; for example, prefix INV and value 42 give INV-00000042.
        int len = getNumLength() - s.length();
        for (int i = 0; i < len; i++) {
            sbuff.append("0");
        }
        sbuff.append(s);
        return sbuff.toString();
    }

    public int getNumLength() {
        return numLength;
    }

    public void setNumLength(int numLength) {
        this.numLength = numLength;
    }

}
