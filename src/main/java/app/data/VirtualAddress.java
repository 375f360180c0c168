/*
 * Plain holder of one address with its latitude and longitude as primitives.
 */
package app.data;

/**
 * A row of the full-text table virtual_addr.
 */
public class VirtualAddress {
    public String addr;
    public double lat;
    public double lng;
}
