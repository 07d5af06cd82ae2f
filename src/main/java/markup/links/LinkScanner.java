/*
 * Scans inline link syntax from a start index and returns the index where the matched construct
 * stops. Every scanner skips a backslash and the next character as a pair when Parsing.isEscapable
 * accepts it, so an escaped character never ends or breaks a match. parseLinkTitle picks a closing
 * delimiter and finds it with scanUntilDelimiter.
 */
package markup.links;

import org.commonmark.internal.util.Parsing;

/**
 * Index scanners for inline link syntax. Each method returns -1 when the input does not match.
 */
public class LinkScanner {
  public static int parseLinkDestination(CharSequence s, int pos) {
    if (pos >= s.length()) return -1;

    // The bracketed form returns the index just past '>', so "<a b>" scanned from 0 gives 5. A
    // newline, another unescaped '<' or no closing '>' fails.
    if (s.charAt(pos) == '<') {
      pos++;
      while (pos < s.length()) {
        char ch = s.charAt(pos);
        if (ch == '\n' || ch == '<') {
          return -1;
        } else if (ch == '>') {
          return pos + 1;
        } else if (ch == '\\' && Parsing.isEscapable(s, pos + 1)) {
          pos += 2;
        } else {
          pos++;
        }
      }
      return -1;
    } else {
      return parseRawDestination(s, pos);
    }
  }

  /**
   * Returns the index of the stopping space, control character or unmatched ')' without consuming
   * it, so "a(b))" gives 4. A space or control character at the start fails, and so do more than
   * 32 open parentheses.
   */
  public static int parseRawDestination(CharSequence s, int start) {
    int i = start;
    int nesting = 0;

    while (i < s.length()) {
      char ch = s.charAt(i);
      switch (ch) {
        case ' ':
          return i == start ? -1 : i;
        case '\\':
          if (Parsing.isEscapable(s, i + 1)) {
            i += 2;
            continue;
          }
          break;
        case '(':
          nesting++;
          if (nesting > 32) return -1;
          break;
        case ')':
          if (nesting == 0) return i;
          nesting--;
          break;
        case '\0':
          return i == start ? -1 : i;
        default:
          if (Character.isISOControl(ch)) return i == start ? -1 : i;
      }
      i++;
    }
    return s.length();
  }

  /**
   * Returns the index of the first unescaped ']', not the index past it. An unescaped '[' fails.
   */
  public static int parseLinkLabel(CharSequence s, int pos) {
    while (pos < s.length()) {
      char ch = s.charAt(pos);
      switch (ch) {
        case ']':
          return pos;
        case '\\':
          if (Parsing.isEscapable(s, pos + 1)) {
            pos += 2;
            continue;
          }
          break;
        case '[':
          return -1;
      }
      pos++;
    }
    return s.length();
  }

  public static int parseLinkTitle(CharSequence s, int pos) {
    if (pos >= s.length()) return -1;

    char startDelimiter = s.charAt(pos);
    char endDelimiter;
    switch (startDelimiter) {
      case '"':
        endDelimiter = '"';
        break;
      case '\'':
        endDelimiter = '\'';
        break;
      case '(':
        endDelimiter = ')';
        break;
      default:
        return -1;
    }
    int afterContent = scanUntilDelimiter(s, pos + 1, endDelimiter);
    if (afterContent == -1) return -1;
    // An unclosed title reaches here as s.length() and fails. "(x)" scanned from 0 finds ')' at 2
    // and returns 3.
    if (afterContent < s.length() && s.charAt(afterContent) == endDelimiter) {
      return afterContent + 1;
    } else {
      return -1;
    }
  }

  public static int scanUntilDelimiter(CharSequence s, int pos, char endDelimiter) {
    while (pos < s.length()) {
      char ch = s.charAt(pos);
      if (ch == '\\' && Parsing.isEscapable(s, pos + 1)) {
        // Together with the increment below, this skips both the backslash and the escaped
        // character.
        pos++;
      } else if (ch == endDelimiter) {
        return pos;
      } else if (endDelimiter == ')' && ch == '(') {
        return -1;
      }
      pos++;
    }
    return s.length();
  }
}
