package com.valvatec.guidelibrary;

/**
 * Measurement inputs handed to the live player: emissivity (0..1), its type, distance in metres,
 * relative humidity in percent and reflected temperature in degrees.
 */
public class GuideMeasureParam {
    public float emiss;
    public int emiss_type;
    public float distance;
    public int humidity;
    public float reflectT;
}
