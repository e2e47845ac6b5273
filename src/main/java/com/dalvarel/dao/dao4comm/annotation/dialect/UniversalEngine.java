package com.dalvarel.dao.dao4comm.annotation.dialect;

/**
 * Table engines; toString gives the engine name written after ENGINE=.
 */
public enum UniversalEngine {

    EngineDEFAULT("InnoDB");

    private String value;

    private UniversalEngine(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }
}
