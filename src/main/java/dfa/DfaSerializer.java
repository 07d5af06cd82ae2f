/*
 * Turns a Dfa into one text line per edge, in the form source-label->target. It walks the states
 * in the ascending state-number order returned by Dfa.getStates. stateToString renders each
 * endpoint, and getTokenName maps the edge index to a vocabulary display name.
 */
package dfa;

import java.util.Arrays;
import java.util.List;

import org.antlr.v4.runtime.Vocabulary;

/**
 * Renders the edges of a {@link Dfa} as text, one edge per line.
 */
public class DfaSerializer {
    public final Dfa dfa;

    public final Vocabulary vocabulary;

    public DfaSerializer(Dfa dfa, Vocabulary vocabulary) {
        this.dfa = dfa;
        this.vocabulary = vocabulary;
    }

    public String getTokenName(int t) {
        // edge t is labelled with symbol t - 1
        String name = vocabulary.getDisplayName(t - 1);
        return name;
    }

    public String stateToString(DfaState s) {
        int n = s.stateNumber;
        // For example, an accept state 3 that needs full context and predicts 2 renders as
        // :s3^=>2, and a plain state 5 renders as s5.
        String baseStateStr = ( s.isAccept ? ":" : "") + "s" + n + ( s.requiresFullContext ? "^" : "");
        if ( s.isAccept ) {
            if ( s.contexts!=null ) {
                return baseStateStr + "=>" + Arrays.toString(s.contexts);
            }
            else {
                return baseStateStr + "=>" + s.prediction;
            }
        }
        else {
            return baseStateStr;
        }
    }

    @Override
    public String toString() {
        // Without a precedence start state there is nothing to print, and the result is null
        // rather than an empty string; a DFA with no printable edges also yields null.
        if ( dfa.precedenceStartState == null) {
            return null;
        }
        StringBuilder buf = new StringBuilder();
        List<DfaState> states = dfa.getStates();
        for (DfaState s : states) {
            int n = s.edges != null ? s.edges.length : 0;
            for (int i=0; i<n; i++) {
                DfaState t = s.edges[i];
                // Missing edges are skipped, and so are targets numbered Integer.MAX_VALUE.
                if ( t!=null && t.stateNumber != Integer.MAX_VALUE ) {
                    buf.append(stateToString(s));
                    String label = getTokenName(i);
                    buf.append("-").append(label).append("->").append(stateToString(t)).append('\n');
                }
            }
        }
        String output = buf.toString();
        if (output.length() == 0) {
            return null;
        }
        return output;
    }
}
