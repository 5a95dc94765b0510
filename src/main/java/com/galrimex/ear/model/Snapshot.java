package com.galrimex.ear.model;

public final class Snapshot implements Comparable {

    private boolean dirty;

    private boolean enabled;

    private boolean locked;

    private long lastModified;

    /**
     * Orders by enabled, then dirty, then locked (false first), and returns 0 when all three are
     * the same. lastModified is ignored, so snapshots that differ only in that field compare as 0.
     */
    public final int compareState(Snapshot snapshot) {
        int c = Boolean.compare(this.enabled, snapshot.isEnabled());
        c = c != 0 ? c : Boolean.compare(this.dirty, snapshot.isDirty());
        return c != 0 ? c : Boolean.compare(this.locked, snapshot.isLocked());
    }

    public final boolean isDirty() {
        return this.dirty;
    }

    public final boolean isLocked() {
        return this.locked;
    }

    public final long getLastModified() {
        return this.lastModified;
    }

    public final void setDirty(boolean dirty) {
        this.dirty = dirty;
    }

    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public final void setLocked(boolean locked) {
        this.locked = locked;
    }

    public final void setLastModified(long lastModified) {
        this.lastModified = lastModified;
    }

    public final boolean isEnabled() {
        return this.enabled;
    }

    /**
     * Throws ClassCastException for a non-Snapshot argument and NullPointerException for null.
     */
    public final int compareTo(Object obj) {
        return this.compareState((Snapshot) obj);
    }
}
