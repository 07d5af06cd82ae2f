package dfa;

import java.util.Arrays;

import org.antlr.v4.runtime.atn.LexerActionExecutor;
import org.antlr.v4.runtime.atn.SemanticContext;

import org.antlr.v4.runtime.misc.MurmurHash;

public class DfaState {
    /**
     * Stays -1 until assigned. Dfa.getStates orders states by this number.
     */
    public int stateNumber = -1;

    public LexerActionExecutor predicate;

    /** When set, shown instead of {@link #prediction} for an accept state. */
    public StateEdge[] contexts;
    public org.antlr.v4.runtime.atn.ATNConfigSet configSet = new org.antlr.v4.runtime.atn.ATNConfigSet();
    /**
     * When printed by DfaSerializer, index i holds the target for symbol i - 1. A null slot means
     * there is no edge.
     */
    public DfaState[] edges;

    public boolean isAccept = false;

    public boolean requiresFullContext;

    /** Predicted alternative of an accept state, used when {@link #contexts} is null. */
    public int prediction;

    public DfaState() {

    }
    public DfaState(org.antlr.v4.runtime.atn.ATNConfigSet configs) {
        this.configSet = configs;

    }

    /** Two states are equal when their configuration sets are equal. */
    @Override
    public boolean equals(Object o) {
        // compare the configuration sets only
        if ( this == o ) return true;

        if (!(o instanceof DfaState)) {
            return false;
        }

        DfaState other = (DfaState)o;
        // Only configSet counts. stateNumber, edges, the accept flags and prediction are ignored,
        // so hashCode must also use configSet alone.
        boolean sameSet = this.configSet.equals(other.configSet);
        return sameSet;
    }

    /** Hash on the configuration set only. */
    @Override
    public int hashCode() {
        // Must stay in line with equals. Changing configSet after the state is a key in Dfa.states
        // changes this hash and breaks lookup of that entry.
        int hashCode = MurmurHash.initialize(7);
        hashCode = MurmurHash.update(hashCode, configSet.hashCode());
        hashCode = MurmurHash.finish(hashCode, 1);
        return hashCode;
    }

    /**
     * Print all of the configurations and whether or not the DFA state is an
     * accept state.
     */
    @Override
    public String toString() {
        StringBuilder buf = new StringBuilder();
        buf.append(stateNumber).append(":").append(configSet);
        if ( isAccept ) {
            buf.append("=>");
            if ( contexts!=null ) {
                buf.append(Arrays.toString(contexts));
            }
            else {
                buf.append(prediction);
            }
        }
        return buf.toString();
    }

    /**
     * Pairs a SemanticContext state with an alternative number, printed as "(state, alt)".
     */
    public static class StateEdge {
        public int alt;

        public SemanticContext state;

        public StateEdge(SemanticContext state, int alt) {
            this.alt = alt;
            this.state = state;
        }

        @Override
        public String toString() {
            return "("+state+", "+alt+")";
        }
    }
}
