package com.nornetec.chops.values;

/**
 * Names a DLC independent of its version: the slot a DLC of that name fills in the product.
 */
public final class ChopsDlcToProductBindingKey {

    private final String name;

    public ChopsDlcToProductBindingKey(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof ChopsDlcToProductBindingKey && name.equals(((ChopsDlcToProductBindingKey) obj).name);
    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }

    @Override
    public String toString() {
        return name;
    }
}
