package com.velroto.superyellowpage.modelbean;

/**
 * One call of the device's call log with a number: who, type, when and how long (as text).
 */
public class CallLogBean {

    private String number;
    private String name;
    /**
     * The only numeric field. Date, time and duration are kept as text, as set by whoever fills
     * the bean.
     */
    private int type;
    private String date;
    private String time;
    /**
     * As text, durations compare character by character: "10" sorts before "9".
     */
    private String duration;

    public CallLogBean() {
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    @Override
    public String toString() {
        // Prints the number and name along with the other fields.
        return "CallLogBean [" + "number=" + number
                + ", name=" + name
                + ", type=" + type
                + ", date=" + date
                + ", time=" + time
                + ", duration=" + duration + "]";
    }
}
