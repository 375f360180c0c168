package f1;

/** Stand-in for Room's open helper interface. */
public interface b_2 {
    g1.a_2 getWritableDatabase();

    void close();
}
