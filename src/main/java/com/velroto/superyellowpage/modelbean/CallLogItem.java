/*
 * Holds a call-log number and an int type, with equality based on the number alone.
 */
package com.velroto.superyellowpage.modelbean;

public class CallLogItem {
    private String number;
    private int type;
    
    public String getNumber() {
        return number;
    }
    
    public void setNumber(String number) {
        this.number = number;
    }
    
    public int getType() {
        return type;
    }
    
    public void setType(int type) {
        this.type = type;
    }

    /**
     * The hash uses only number, to match equals; a null number hashes to 31 * 1 + 0 = 31.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((number == null) ? 0 : number.hashCode());
        return result;
    }

    /**
     * type is ignored, so two items with the same number but different types are equal and
     * collapse to one entry in a HashSet. Two items with null numbers are also equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        CallLogItem other = (CallLogItem) obj;
        if (number == null) {
            if (other.number != null)
                return false;
        } else if (!number.equals(other.number))
            return false;
        return true;
    }
}
