package b2;

/**
 * Stand-in for the checked "services not available" exception of the advertising-id client.
 */
public class f_2 extends Exception {
}
