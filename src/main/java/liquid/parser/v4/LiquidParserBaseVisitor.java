/*
 * Supplies a default visitor over the Liquid parse tree in which each rule method simply descends
 * into the node's children through the ANTLR runtime's visitChildren. That runtime call starts
 * from defaultResult(), checks shouldVisitNextChild before each child, visits the children in
 * order, and folds each child's result in with aggregateResult. A subclass overrides only the rule
 * methods it needs, and every other rule passes traversal through to its children unchanged. No
 * state is held here; any state belongs to subclasses.
 */
package liquid.parser.v4;

import org.antlr.v4.runtime.tree.AbstractParseTreeVisitor;

/**
 * This class provides an empty implementation of {@link LiquidParserVisitor},
 * which can be extended to create a visitor which only needs to handle a subset
 * of the available methods.
 * 
 * @param <T>
 *            The return type of the visit operation. Use {@link Void}
 *            for operations with no return type.
 */
public class LiquidParserBaseVisitor<T> extends AbstractParseTreeVisitor<T> implements
		LiquidParserVisitor<T> {
	@Override
	public T visitAssignment(LiquidParser.AssignmentContext ctx) {
		// With the default aggregateResult, the returned value is the last child's result. For
		// example, children returning a, b and c give c, and a node with no children gives
		// defaultResult(), which is null unless overridden.
		return visitChildren(ctx);
	}

	@Override
	public T visitAtom_assignment(LiquidParser.Atom_assignmentContext ctx) {
		return visitChildren(ctx);
	}

	@Override
	public T visitAtom_others(LiquidParser.Atom_othersContext ctx) {
		return visitChildren(ctx);
	}

	@Override
	public T visitAtom_output(LiquidParser.Atom_outputContext ctx) {
		return visitChildren(ctx);
	}

	@Override
	public T visitAtom_tag(LiquidParser.Atom_tagContext ctx) {
		return visitChildren(ctx);
	}

	@Override
	public T visitAttribute(LiquidParser.AttributeContext ctx) {
		return visitChildren(ctx);
	}

	@Override
	public T visitBlock(LiquidParser.BlockContext ctx) {
		// Overriding this method without calling visitChildren stops the walk at this node, so
		// nothing nested below it is visited.
		return visitChildren(ctx);
	}

	@Override
	public T visitCapture_tag_Id(LiquidParser.Capture_tag_IdContext ctx) {
		return visitChildren(ctx);
	}

	@Override
	public T visitCapture_tag_Str(LiquidParser.Capture_tag_StrContext ctx) {
		return visitChildren(ctx);
	}

	@Override
	public T visitCase_tag(LiquidParser.Case_tagContext ctx) {
		// Only the last child's result survives the default aggregation, so a subclass that needs
		// the results of several children here must override this method or aggregateResult.
		return visitChildren(ctx);
	}

	@Override
	public T visitComment_tag(LiquidParser.Comment_tagContext ctx) {
		return visitChildren(ctx);
	}

	@Override
	public T visitCycle_group(LiquidParser.Cycle_groupContext ctx) {
		return visitChildren(ctx);
	}

	@Override
	public T visitCycle_tag(LiquidParser.Cycle_tagContext ctx) {
		return visitChildren(ctx);
	}

	@Override
	public T visitElse_tag(LiquidParser.Else_tagContext ctx) {
		return visitChildren(ctx);
	}

	@Override
	public T visitElsif_tag(LiquidParser.Elsif_tagContext ctx) {
		return visitChildren(ctx);
	}

	@Override
	public T visitExpr_contains(LiquidParser.Expr_containsContext ctx) {
		return visitChildren(ctx);
	}

	@Override
	public T visitExpr_eq(LiquidParser.Expr_eqContext ctx) {
		// The default only forwards the final child's value, so a subclass that computes a value
		// for this node overrides the method and combines the operand results itself.
		return visitChildren(ctx);
	}

	@Override
	public T visitExpr_logic(LiquidParser.Expr_logicContext ctx) {
		return visitChildren(ctx);
	}

	@Override
	public T visitExpr_rel(LiquidParser.Expr_relContext ctx) {
		return visitChildren(ctx);
	}

	@Override
	public T visitExpr_term(LiquidParser.Expr_termContext ctx) {
		return visitChildren(ctx);
	}

	@Override
	public T visitFile_name_or_output_Str(
			LiquidParser.File_name_or_output_StrContext ctx) {
		return visitChildren(ctx);
	}

	@Override
	public T visitFile_name_or_output_other_than_tag_end_out_start(
			LiquidParser.File_name_or_output_other_than_tag_end_out_startContext ctx) {
		return visitChildren(ctx);
	}

	@Override
	public T visitFile_name_or_output_output(
			LiquidParser.File_name_or_output_outputContext ctx) {
		return visitChildren(ctx);
	}

	@Override
	public T visitFilter(LiquidParser.FilterContext ctx) {
		// Token children are handled by visitTerminal, which by default returns defaultResult(),
		// so a child made only of tokens contributes null to the aggregate.
		return visitChildren(ctx);
	}

	@Override
	public T visitFor_array(LiquidParser.For_arrayContext ctx) {
		return visitChildren(ctx);
	}

	@Override
	public T visitFor_block(LiquidParser.For_blockContext ctx) {
		return visitChildren(ctx);
	}

	@Override
	public T visitFor_range(LiquidParser.For_rangeContext ctx) {
		return visitChildren(ctx);
	}

	@Override
	public T visitFor_tag(LiquidParser.For_tagContext ctx) {
		// The value returned here goes back to the visitChildren call that reached this node, so
		// overriding one rule changes what its parent's method receives.
		return visitChildren(ctx);
	}

	@Override
	public T visitId(LiquidParser.IdContext ctx) {
		return visitChildren(ctx);
	}

	@Override
	public T visitId2(LiquidParser.Id2Context ctx) {
		return visitChildren(ctx);
	}

	@Override
	public T visitIf_tag(LiquidParser.If_tagContext ctx) {
		return visitChildren(ctx);
	}

	@Override
	public T visitInclude_tag(LiquidParser.Include_tagContext ctx) {
		return visitChildren(ctx);
	}

	@Override
	public T visitIndex(LiquidParser.IndexContext ctx) {
		return visitChildren(ctx);
	}

	@Override
	public T visitLookup_Id(LiquidParser.Lookup_IdContext ctx) {
		return visitChildren(ctx);
	}

	@Override
	public T visitLookup_Str(LiquidParser.Lookup_StrContext ctx) {
		return visitChildren(ctx);
	}

	@Override
	public T visitLookup_id_indexes(LiquidParser.Lookup_id_indexesContext ctx) {
		return visitChildren(ctx);
	}

	@Override
	public T visitOther(LiquidParser.OtherContext ctx) {
		return visitChildren(ctx);
	}

	@Override
	public T visitOther_tag(LiquidParser.Other_tagContext ctx) {
		return visitChildren(ctx);
	}

	@Override
	public T visitOther_tag_block(LiquidParser.Other_tag_blockContext ctx) {
		return visitChildren(ctx);
	}

	@Override
	public T visitOther_tag_parameters(
			LiquidParser.Other_tag_parametersContext ctx) {
		return visitChildren(ctx);
	}

	@Override
	public T visitOther_than_tag_end(LiquidParser.Other_than_tag_endContext ctx) {
		return visitChildren(ctx);
	}

	@Override
	public T visitOther_than_tag_end_out_start(
			LiquidParser.Other_than_tag_end_out_startContext ctx) {
		return visitChildren(ctx);
	}

	@Override
	public T visitOther_than_tag_start(
			LiquidParser.Other_than_tag_startContext ctx) {
		return visitChildren(ctx);
	}

	@Override
	public T visitOutStart(LiquidParser.OutStartContext ctx) {
		return visitChildren(ctx);
	}

	@Override
	public T visitOutput(LiquidParser.OutputContext ctx) {
		return visitChildren(ctx);
	}

	@Override
	public T visitParam_expr_expr(LiquidParser.Param_expr_exprContext ctx) {
		return visitChildren(ctx);
	}

	@Override
	public T visitParam_expr_key_value(
			LiquidParser.Param_expr_key_valueContext ctx) {
		return visitChildren(ctx);
	}

	@Override
	public T visitParams(LiquidParser.ParamsContext ctx) {
		return visitChildren(ctx);
	}

	@Override
	public T visitParse(LiquidParser.ParseContext ctx) {
		// When a walk starts at a parse node, it enters here; because this default just recurses,
		// a visitor that overrides only inner rules still reaches them.
		return visitChildren(ctx);
	}

	@Override
	public T visitRaw_body(LiquidParser.Raw_bodyContext ctx) {
		return visitChildren(ctx);
	}

	@Override
	public T visitRaw_tag(LiquidParser.Raw_tagContext ctx) {
		return visitChildren(ctx);
	}

	@Override
	public T visitTable_tag(LiquidParser.Table_tagContext ctx) {
		return visitChildren(ctx);
	}

	@Override
	public T visitTag(LiquidParser.TagContext ctx) {
		return visitChildren(ctx);
	}

	@Override
	public T visitTagStart(LiquidParser.TagStartContext ctx) {
		return visitChildren(ctx);
	}

	@Override
	public T visitTerm_Blank(LiquidParser.Term_BlankContext ctx) {
		return visitChildren(ctx);
	}

	@Override
	public T visitTerm_DoubleNum(LiquidParser.Term_DoubleNumContext ctx) {
		// If shouldVisitNextChild is overridden to return false, the loop over children ends early
		// and the result gathered so far is returned.
		return visitChildren(ctx);
	}

	@Override
	public T visitTerm_Empty(LiquidParser.Term_EmptyContext ctx) {
		return visitChildren(ctx);
	}

	@Override
	public T visitTerm_False(LiquidParser.Term_FalseContext ctx) {
		return visitChildren(ctx);
	}

	@Override
	public T visitTerm_LongNum(LiquidParser.Term_LongNumContext ctx) {
		return visitChildren(ctx);
	}

	@Override
	public T visitTerm_Nil(LiquidParser.Term_NilContext ctx) {
		return visitChildren(ctx);
	}

	@Override
	public T visitTerm_Str(LiquidParser.Term_StrContext ctx) {
		return visitChildren(ctx);
	}

	@Override
	public T visitTerm_True(LiquidParser.Term_TrueContext ctx) {
		return visitChildren(ctx);
	}

	@Override
	public T visitTerm_expr(LiquidParser.Term_exprContext ctx) {
		// The generic type T is shared by all methods, so every override must return a T that the
		// caller's aggregation can combine with sibling results.
		return visitChildren(ctx);
	}

	@Override
	public T visitTerm_lookup(LiquidParser.Term_lookupContext ctx) {
		return visitChildren(ctx);
	}

	@Override
	public T visitUnless_tag(LiquidParser.Unless_tagContext ctx) {
		return visitChildren(ctx);
	}

	@Override
	public T visitWhen_tag(LiquidParser.When_tagContext ctx) {
		// Like every method in this class, this keeps no state between calls, so one visitor
		// instance can be reused on several trees unless a subclass adds fields.
		return visitChildren(ctx);
	}
}
