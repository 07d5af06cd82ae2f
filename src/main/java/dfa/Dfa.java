package dfa;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.antlr.v4.runtime.atn.StarLoopEntryState;
import org.antlr.v4.runtime.atn.DecisionState;
import org.antlr.v4.runtime.Vocabulary;
import org.antlr.v4.runtime.VocabularyImpl;

/** A DFA whose states are kept in a map and can be dumped as text. */
public class Dfa {
    /**
     * Keys and values are the same states. DfaState equality uses only the configuration set, so
     * looking up a new state finds the existing state with equal configurations.
     */
    public final Map<DfaState, DfaState> states = new HashMap<>();

    /**
     * Set only for precedence DFAs and left null otherwise, which makes dump return an empty
     * string.
     */
    public volatile DfaState precedenceStartState;

    /** {@code true} if this DFA is for a precedence decision otherwise,
     *  {@code false}. This is the backing field for {@link #isPrecedenceDfa()} */
    public final boolean isPrecedenceDfa;
    public final int precedence;
    public final DecisionState atnStartState;

    public Dfa(DecisionState atnStartState, int precedence) {
        this.atnStartState = atnStartState;
        this.precedence = precedence;
        // Only a StarLoopEntryState start state with isPrecedenceDecision set makes a precedence DFA. Its start edges begin empty
        // and are grown by setPrecedenceState.
        if ( atnStartState instanceof StarLoopEntryState && ((StarLoopEntryState) atnStartState).isPrecedenceDecision ) {
            precedenceStartState = new DfaState(new org.antlr.v4.runtime.atn.ATNConfigSet());
            precedenceStartState.edges = new DfaState[0];
            precedenceStartState.isAccept = false;
            precedenceStartState.requiresFullContext = false;

            this.isPrecedenceDfa = true;
        }
        else{
            this.isPrecedenceDfa = false;
        }
    }

    /** Get the start state for a specific precedence value.
     *
     * @param precedence The current precedence.
     * @return The start state corresponding to the specified precedence, or
     * {@code null} if no start state exists for the specified precedence.
     *
     * @throws IllegalStateException if this is not a precedence DFA.
     * @see #isPrecedenceDfa()
     */
    public final DfaState getPrecedenceState(int precedence) {
        if (!isPrecedenceDfa()) {
            throw new IllegalStateException("Only precedence DFAs may contain a precedence start state.");
        }

        // An out-of-range precedence yields null instead of throwing. Until something is set,
        // every precedence returns null.
        if (precedence < 0 || precedence >= precedenceStartState.edges.length) {
            return null;
        }

        return precedenceStartState.edges[precedence];
    }

    /**
     * Returns all states of this DFA sorted by state number.
     */
    public List<DfaState> getStates(){
        List<DfaState> sortedStates = new ArrayList<>(states.keySet());
        Collections.sort(sortedStates, new Comparator<DfaState>(){
            @Override
            public int compare(DfaState o1, DfaState o2){
                // Sorts ascending by stateNumber.
                return o1.stateNumber - o2.stateNumber;
            }
        });
        return sortedStates;
    }

    /** Gets whether this DFA is a precedence DFA. Precedence DFAs keep their
     * start states, one per precedence, in the edges of {@link #precedenceStartState}.
     * Note that only precedence DFAs may contain a precedence start state.
     */
    public final boolean isPrecedenceDfa() {
        return isPrecedenceDfa;
    }

    /** Set the start state for a specific precedence value.
     *
     * @param precedence The current precedence.
     * @param startState The start state corresponding to the specified precedence.
     *
     * @throws IllegalStateException if this is not a precedence DFA.
     * @see #isPrecedenceDfa()
     */
    public final void setPrecedenceState(int precedence, DfaState startState) {
        if (!isPrecedenceDfa()) {
            throw new IllegalStateException("Only precedence DFAs may contain a precedence start state.");
        }

        // A negative precedence is ignored without error.
        if (precedence < 0) {
            return;
        }

        // Growing and writing happen under one lock, so two setters cannot each copy the old array
        // and drop the other's entry. Example: edges of length 0 and precedence 3 give an array of
        // length 4 with slots 0 to 2 null.
        synchronized (precedenceStartState) {
            if (precedence >= precedenceStartState.edges.length) {
                precedenceStartState.edges = Arrays.copyOf(precedenceStartState.edges, precedence+1);
            }

            precedenceStartState.edges[precedence] = startState;
        }
    }

    /**
     * Return a text representation of the DFA for debugging purposes.
     */
    public String dump(Vocabulary vocabulary) {
        if ( precedenceStartState==null) {
            return "";
        }

        // The serializer returns null when no edge gets printed, so this method can return null as
        // well as an empty string.
        DfaSerializer serializer = new DfaSerializer(this, vocabulary);
        return serializer.toString();
    }

    /**
     * Return a text representation of the DFA for debugging purposes using
     * the default vocabulary {@code VocabularyImpl.EMPTY_VOCABULARY}.
     */
    @Override
    public String toString() {
        return dump(VocabularyImpl.EMPTY_VOCABULARY);
    }
}
