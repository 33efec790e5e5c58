/*
 * Reads f0_2.c once, at construction, and keeps it in a final field.
 */
package app.threading;

import androidx.work.f0_2;

public final class WorkConstantHolder {
    public final Object value;

    public WorkConstantHolder() {
        this.value = f0_2.c;
    }
}
