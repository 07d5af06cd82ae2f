// Stand-in for the Jump insights SDK's JKContextSubcategory, which no registry here serves: the copy of
// JKContextContent in the "via" program's tree names it as a field type, and the program sets none.
package jump.insights.models.contextinformation;

public final class JKContextSubcategory {
}
