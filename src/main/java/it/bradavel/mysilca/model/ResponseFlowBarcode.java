/*
 * Nested holder for two Flow values, named flowD and flowI.
 */
package it.bradavel.mysilca.model;

public class ResponseFlowBarcode {

    public Flows flow;
    /**
     * A non-static inner class, so each Flows belongs to an enclosing ResponseFlowBarcode.
     */
    public class Flows {
        public Flow flowD;
        public Flow flowI;
    }
}
