package unnamed;

/** A fixed number of slots. */
public final class SlotTable {
    public final Object[] slots;

    public SlotTable(int size) {
        this.slots = new Object[size];
    }
}
