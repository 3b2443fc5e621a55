/*
 * Mutable holder for five integer detector settings, each reachable both as a public field and
 * through a getter/setter pair, so writing either way changes the same value.
 */
package com.valvatec.infrared.temp.model;

public class DetectorParameter {
    public int fgid;
    public int n45;
    public int gain;
    public int Int;
    public int vsk;

    public int getN45() {
        return n45;
    }

    public void setN45(int n45) {
        this.n45 = n45;
    }

    public int getGain() {
        return gain;
    }

    public void setGain(int gain) {
        this.gain = gain;
    }

    public int getFgid() {
        return fgid;
    }

    public void setFgid(int fgid) {
        this.fgid = fgid;
    }

    public int getInt() {
        return Int;
    }

    /**
     * The argument is named intValue because int is a reserved word; it is stored in the
     * capitalised field Int, which getInt returns.
     */
    public void setInt(int intValue) {
        this.Int = intValue;
    }

    public int getVsk() {
        return vsk;
    }

    public void setVsk(int vsk) {
        this.vsk = vsk;
    }
}
