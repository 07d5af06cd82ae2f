package liquid.parser.v4;

import org.antlr.v4.runtime.ParserRuleContext;

import org.antlr.v4.runtime.tree.ErrorNode;
import org.antlr.v4.runtime.tree.ParseTreeListener;
import org.antlr.v4.runtime.tree.TerminalNode;

/**
 * This interface defines a complete listener for a parse tree produced by
 * {@link LiquidParser}.
 */
public interface LiquidParserListener extends ParseTreeListener {
	/**
	 * Enter a parse tree produced by {@link LiquidParser#assignment}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterAssignment(LiquidParser.AssignmentContext ctx);

	/**
	 * Exit a parse tree produced by {@link LiquidParser#assignment}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitAssignment(LiquidParser.AssignmentContext ctx);

	/**
	 * Enter a parse tree produced by {@link LiquidParser#atom_assignment}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterAtom_assignment(LiquidParser.Atom_assignmentContext ctx);

	/**
	 * Exit a parse tree produced by {@link LiquidParser#atom_assignment}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitAtom_assignment(LiquidParser.Atom_assignmentContext ctx);

	/**
	 * Enter a parse tree produced by {@link LiquidParser#atom_others}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterAtom_others(LiquidParser.Atom_othersContext ctx);

	/**
	 * Exit a parse tree produced by {@link LiquidParser#atom_others}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitAtom_others(LiquidParser.Atom_othersContext ctx);

	/**
	 * Enter a parse tree produced by {@link LiquidParser#atom_output}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterAtom_output(LiquidParser.Atom_outputContext ctx);

	/**
	 * Exit a parse tree produced by {@link LiquidParser#atom_output}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitAtom_output(LiquidParser.Atom_outputContext ctx);

	/**
	 * Enter a parse tree produced by {@link LiquidParser#atom_tag}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterAtom_tag(LiquidParser.Atom_tagContext ctx);

	/**
	 * Exit a parse tree produced by {@link LiquidParser#atom_tag}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitAtom_tag(LiquidParser.Atom_tagContext ctx);

	/**
	 * Enter a parse tree produced by {@link LiquidParser#attribute}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterAttribute(LiquidParser.AttributeContext ctx);

	/**
	 * Exit a parse tree produced by {@link LiquidParser#attribute}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitAttribute(LiquidParser.AttributeContext ctx);

	/**
	 * Enter a parse tree produced by {@link LiquidParser#block}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterBlock(LiquidParser.BlockContext ctx);

	/**
	 * Exit a parse tree produced by {@link LiquidParser#block}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitBlock(LiquidParser.BlockContext ctx);

	/**
	 * Enter a parse tree produced by {@link LiquidParser#capture_tag_Id}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterCapture_tag_Id(LiquidParser.Capture_tag_IdContext ctx);

	/**
	 * Exit a parse tree produced by {@link LiquidParser#capture_tag_Id}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitCapture_tag_Id(LiquidParser.Capture_tag_IdContext ctx);

	/**
	 * Enter a parse tree produced by {@link LiquidParser#capture_tag_Str}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterCapture_tag_Str(LiquidParser.Capture_tag_StrContext ctx);

	/**
	 * Exit a parse tree produced by {@link LiquidParser#capture_tag_Str}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitCapture_tag_Str(LiquidParser.Capture_tag_StrContext ctx);

	/**
	 * Enter a parse tree produced by {@link LiquidParser#case_tag}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterCase_tag(LiquidParser.Case_tagContext ctx);

	/**
	 * Exit a parse tree produced by {@link LiquidParser#case_tag}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitCase_tag(LiquidParser.Case_tagContext ctx);

	/**
	 * Enter a parse tree produced by {@link LiquidParser#comment_tag}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterComment_tag(LiquidParser.Comment_tagContext ctx);

	/**
	 * Exit a parse tree produced by {@link LiquidParser#comment_tag}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitComment_tag(LiquidParser.Comment_tagContext ctx);

	/**
	 * Enter a parse tree produced by {@link LiquidParser#cycle_group}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterCycle_group(LiquidParser.Cycle_groupContext ctx);

	/**
	 * Exit a parse tree produced by {@link LiquidParser#cycle_group}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitCycle_group(LiquidParser.Cycle_groupContext ctx);

	/**
	 * Enter a parse tree produced by {@link LiquidParser#cycle_tag}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterCycle_tag(LiquidParser.Cycle_tagContext ctx);

	/**
	 * Exit a parse tree produced by {@link LiquidParser#cycle_tag}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitCycle_tag(LiquidParser.Cycle_tagContext ctx);

	/**
	 * Enter a parse tree produced by {@link LiquidParser#else_tag}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterElse_tag(LiquidParser.Else_tagContext ctx);

	/**
	 * Exit a parse tree produced by {@link LiquidParser#else_tag}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitElse_tag(LiquidParser.Else_tagContext ctx);

	/**
	 * Enter a parse tree produced by {@link LiquidParser#elsif_tag}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterElsif_tag(LiquidParser.Elsif_tagContext ctx);

	/**
	 * Exit a parse tree produced by {@link LiquidParser#elsif_tag}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitElsif_tag(LiquidParser.Elsif_tagContext ctx);

	/**
	 * This is redeclared from ParseTreeListener, so every implementer must supply it. It is
	 * separate from the rule-specific enter methods in this interface, and an implementation that
	 * handles both sees each rule through both.
	 */
	@Override
	void enterEveryRule(ParserRuleContext ctx);

	/**
	 * This is the exit counterpart of enterEveryRule and is redeclared from ParseTreeListener. It
	 * is separate from the rule-specific exit methods, so work split across both kinds must not be
	 * done twice.
	 */
	@Override
	void exitEveryRule(ParserRuleContext ctx);

	/**
	 * Enter a parse tree produced by {@link LiquidParser#expr_contains}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterExpr_contains(LiquidParser.Expr_containsContext ctx);

	/**
	 * Exit a parse tree produced by {@link LiquidParser#expr_contains}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitExpr_contains(LiquidParser.Expr_containsContext ctx);

	/**
	 * Enter a parse tree produced by {@link LiquidParser#expr_eq}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterExpr_eq(LiquidParser.Expr_eqContext ctx);

	/**
	 * Exit a parse tree produced by {@link LiquidParser#expr_eq}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitExpr_eq(LiquidParser.Expr_eqContext ctx);

	/**
	 * Enter a parse tree produced by {@link LiquidParser#expr_logic}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterExpr_logic(LiquidParser.Expr_logicContext ctx);

	/**
	 * Exit a parse tree produced by {@link LiquidParser#expr_logic}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitExpr_logic(LiquidParser.Expr_logicContext ctx);

	/**
	 * Enter a parse tree produced by {@link LiquidParser#expr_rel}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterExpr_rel(LiquidParser.Expr_relContext ctx);

	/**
	 * Exit a parse tree produced by {@link LiquidParser#expr_rel}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitExpr_rel(LiquidParser.Expr_relContext ctx);

	/**
	 * Enter a parse tree produced by {@link LiquidParser#expr_term}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterExpr_term(LiquidParser.Expr_termContext ctx);

	/**
	 * Exit a parse tree produced by {@link LiquidParser#expr_term}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitExpr_term(LiquidParser.Expr_termContext ctx);

	/**
	 * Enter a parse tree produced by
	 * {@link LiquidParser#file_name_or_output_Str}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterFile_name_or_output_Str(
			LiquidParser.File_name_or_output_StrContext ctx);

	/**
	 * Exit a parse tree produced by
	 * {@link LiquidParser#file_name_or_output_Str}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitFile_name_or_output_Str(
			LiquidParser.File_name_or_output_StrContext ctx);

	/**
	 * Enter a parse tree produced by
	 * {@link LiquidParser#file_name_or_output_other_than_tag_end_out_start}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterFile_name_or_output_other_than_tag_end_out_start(
			LiquidParser.File_name_or_output_other_than_tag_end_out_startContext ctx);

	/**
	 * Exit a parse tree produced by
	 * {@link LiquidParser#file_name_or_output_other_than_tag_end_out_start}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitFile_name_or_output_other_than_tag_end_out_start(
			LiquidParser.File_name_or_output_other_than_tag_end_out_startContext ctx);

	/**
	 * Enter a parse tree produced by
	 * {@link LiquidParser#file_name_or_output_output}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterFile_name_or_output_output(
			LiquidParser.File_name_or_output_outputContext ctx);

	/**
	 * Exit a parse tree produced by
	 * {@link LiquidParser#file_name_or_output_output}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitFile_name_or_output_output(
			LiquidParser.File_name_or_output_outputContext ctx);

	/**
	 * Enter a parse tree produced by {@link LiquidParser#filter}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterFilter(LiquidParser.FilterContext ctx);

	/**
	 * Exit a parse tree produced by {@link LiquidParser#filter}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitFilter(LiquidParser.FilterContext ctx);

	/**
	 * Enter a parse tree produced by {@link LiquidParser#for_array}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterFor_array(LiquidParser.For_arrayContext ctx);

	/**
	 * Exit a parse tree produced by {@link LiquidParser#for_array}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitFor_array(LiquidParser.For_arrayContext ctx);

	/**
	 * Enter a parse tree produced by {@link LiquidParser#for_block}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterFor_block(LiquidParser.For_blockContext ctx);

	/**
	 * Exit a parse tree produced by {@link LiquidParser#for_block}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitFor_block(LiquidParser.For_blockContext ctx);

	/**
	 * Enter a parse tree produced by {@link LiquidParser#for_range}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterFor_range(LiquidParser.For_rangeContext ctx);

	/**
	 * Exit a parse tree produced by {@link LiquidParser#for_range}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitFor_range(LiquidParser.For_rangeContext ctx);

	/**
	 * Enter a parse tree produced by {@link LiquidParser#for_tag}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterFor_tag(LiquidParser.For_tagContext ctx);

	/**
	 * Exit a parse tree produced by {@link LiquidParser#for_tag}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitFor_tag(LiquidParser.For_tagContext ctx);

	/**
	 * Enter a parse tree produced by {@link LiquidParser#id}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterId(LiquidParser.IdContext ctx);

	/**
	 * Exit a parse tree produced by {@link LiquidParser#id}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitId(LiquidParser.IdContext ctx);

	/**
	 * Enter a parse tree produced by {@link LiquidParser#id2}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterId2(LiquidParser.Id2Context ctx);

	/**
	 * Exit a parse tree produced by {@link LiquidParser#id2}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitId2(LiquidParser.Id2Context ctx);

	/**
	 * Enter a parse tree produced by {@link LiquidParser#if_tag}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterIf_tag(LiquidParser.If_tagContext ctx);

	/**
	 * Exit a parse tree produced by {@link LiquidParser#if_tag}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitIf_tag(LiquidParser.If_tagContext ctx);

	/**
	 * Enter a parse tree produced by {@link LiquidParser#include_tag}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterInclude_tag(LiquidParser.Include_tagContext ctx);

	/**
	 * Exit a parse tree produced by {@link LiquidParser#include_tag}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitInclude_tag(LiquidParser.Include_tagContext ctx);

	/**
	 * Enter a parse tree produced by {@link LiquidParser#index}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterIndex(LiquidParser.IndexContext ctx);

	/**
	 * Exit a parse tree produced by {@link LiquidParser#index}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitIndex(LiquidParser.IndexContext ctx);

	/**
	 * Enter a parse tree produced by {@link LiquidParser#lookup_Id}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterLookup_Id(LiquidParser.Lookup_IdContext ctx);

	/**
	 * Exit a parse tree produced by {@link LiquidParser#lookup_Id}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitLookup_Id(LiquidParser.Lookup_IdContext ctx);

	/**
	 * Enter a parse tree produced by {@link LiquidParser#lookup_Str}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterLookup_Str(LiquidParser.Lookup_StrContext ctx);

	/**
	 * Exit a parse tree produced by {@link LiquidParser#lookup_Str}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitLookup_Str(LiquidParser.Lookup_StrContext ctx);

	/**
	 * Enter a parse tree produced by {@link LiquidParser#lookup_id_indexes}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterLookup_id_indexes(LiquidParser.Lookup_id_indexesContext ctx);

	/**
	 * Exit a parse tree produced by {@link LiquidParser#lookup_id_indexes}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitLookup_id_indexes(LiquidParser.Lookup_id_indexesContext ctx);

	/**
	 * Enter a parse tree produced by {@link LiquidParser#other}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterOther(LiquidParser.OtherContext ctx);

	/**
	 * Exit a parse tree produced by {@link LiquidParser#other}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitOther(LiquidParser.OtherContext ctx);

	/**
	 * Enter a parse tree produced by {@link LiquidParser#other_tag}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterOther_tag(LiquidParser.Other_tagContext ctx);

	/**
	 * Exit a parse tree produced by {@link LiquidParser#other_tag}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitOther_tag(LiquidParser.Other_tagContext ctx);

	/**
	 * Enter a parse tree produced by {@link LiquidParser#other_tag_block}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterOther_tag_block(LiquidParser.Other_tag_blockContext ctx);

	/**
	 * Exit a parse tree produced by {@link LiquidParser#other_tag_block}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitOther_tag_block(LiquidParser.Other_tag_blockContext ctx);

	/**
	 * Enter a parse tree produced by {@link LiquidParser#other_tag_parameters}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterOther_tag_parameters(LiquidParser.Other_tag_parametersContext ctx);

	/**
	 * Exit a parse tree produced by {@link LiquidParser#other_tag_parameters}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitOther_tag_parameters(LiquidParser.Other_tag_parametersContext ctx);

	/**
	 * Enter a parse tree produced by {@link LiquidParser#other_than_tag_end}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterOther_than_tag_end(LiquidParser.Other_than_tag_endContext ctx);

	/**
	 * Exit a parse tree produced by {@link LiquidParser#other_than_tag_end}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitOther_than_tag_end(LiquidParser.Other_than_tag_endContext ctx);

	/**
	 * Enter a parse tree produced by
	 * {@link LiquidParser#other_than_tag_end_out_start}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterOther_than_tag_end_out_start(
			LiquidParser.Other_than_tag_end_out_startContext ctx);

	/**
	 * Exit a parse tree produced by
	 * {@link LiquidParser#other_than_tag_end_out_start}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitOther_than_tag_end_out_start(
			LiquidParser.Other_than_tag_end_out_startContext ctx);

	/**
	 * Enter a parse tree produced by {@link LiquidParser#other_than_tag_start}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterOther_than_tag_start(LiquidParser.Other_than_tag_startContext ctx);

	/**
	 * Exit a parse tree produced by {@link LiquidParser#other_than_tag_start}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitOther_than_tag_start(LiquidParser.Other_than_tag_startContext ctx);

	/**
	 * Enter a parse tree produced by {@link LiquidParser#outStart}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterOutStart(LiquidParser.OutStartContext ctx);

	/**
	 * Exit a parse tree produced by {@link LiquidParser#outStart}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitOutStart(LiquidParser.OutStartContext ctx);

	/**
	 * Enter a parse tree produced by {@link LiquidParser#output}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterOutput(LiquidParser.OutputContext ctx);

	/**
	 * Exit a parse tree produced by {@link LiquidParser#output}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitOutput(LiquidParser.OutputContext ctx);

	/**
	 * Enter a parse tree produced by {@link LiquidParser#param_expr_expr}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterParam_expr_expr(LiquidParser.Param_expr_exprContext ctx);

	/**
	 * Exit a parse tree produced by {@link LiquidParser#param_expr_expr}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitParam_expr_expr(LiquidParser.Param_expr_exprContext ctx);

	/**
	 * Enter a parse tree produced by {@link LiquidParser#param_expr_key_value}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterParam_expr_key_value(LiquidParser.Param_expr_key_valueContext ctx);

	/**
	 * Exit a parse tree produced by {@link LiquidParser#param_expr_key_value}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitParam_expr_key_value(LiquidParser.Param_expr_key_valueContext ctx);

	/**
	 * Enter a parse tree produced by {@link LiquidParser#params}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterParams(LiquidParser.ParamsContext ctx);

	/**
	 * Exit a parse tree produced by {@link LiquidParser#params}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitParams(LiquidParser.ParamsContext ctx);

	/**
	 * Enter a parse tree produced by {@link LiquidParser#parse}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterParse(LiquidParser.ParseContext ctx);

	/**
	 * Exit a parse tree produced by {@link LiquidParser#parse}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitParse(LiquidParser.ParseContext ctx);

	/**
	 * Enter a parse tree produced by {@link LiquidParser#raw_body}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterRaw_body(LiquidParser.Raw_bodyContext ctx);

	/**
	 * Exit a parse tree produced by {@link LiquidParser#raw_body}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitRaw_body(LiquidParser.Raw_bodyContext ctx);

	/**
	 * Enter a parse tree produced by {@link LiquidParser#raw_tag}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterRaw_tag(LiquidParser.Raw_tagContext ctx);

	/**
	 * Exit a parse tree produced by {@link LiquidParser#raw_tag}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitRaw_tag(LiquidParser.Raw_tagContext ctx);

	/**
	 * Enter a parse tree produced by {@link LiquidParser#table_tag}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterTable_tag(LiquidParser.Table_tagContext ctx);

	/**
	 * Exit a parse tree produced by {@link LiquidParser#table_tag}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitTable_tag(LiquidParser.Table_tagContext ctx);

	/**
	 * Enter a parse tree produced by {@link LiquidParser#tag}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterTag(LiquidParser.TagContext ctx);

	/**
	 * Exit a parse tree produced by {@link LiquidParser#tag}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitTag(LiquidParser.TagContext ctx);

	/**
	 * Enter a parse tree produced by {@link LiquidParser#tagStart}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterTagStart(LiquidParser.TagStartContext ctx);

	/**
	 * Exit a parse tree produced by {@link LiquidParser#tagStart}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitTagStart(LiquidParser.TagStartContext ctx);

	/**
	 * Enter a parse tree produced by {@link LiquidParser#term_Blank}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterTerm_Blank(LiquidParser.Term_BlankContext ctx);

	/**
	 * Exit a parse tree produced by {@link LiquidParser#term_Blank}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitTerm_Blank(LiquidParser.Term_BlankContext ctx);

	/**
	 * Enter a parse tree produced by {@link LiquidParser#term_DoubleNum}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterTerm_DoubleNum(LiquidParser.Term_DoubleNumContext ctx);

	/**
	 * Exit a parse tree produced by {@link LiquidParser#term_DoubleNum}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitTerm_DoubleNum(LiquidParser.Term_DoubleNumContext ctx);

	/**
	 * Enter a parse tree produced by {@link LiquidParser#term_Empty}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterTerm_Empty(LiquidParser.Term_EmptyContext ctx);

	/**
	 * Exit a parse tree produced by {@link LiquidParser#term_Empty}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitTerm_Empty(LiquidParser.Term_EmptyContext ctx);

	/**
	 * Enter a parse tree produced by {@link LiquidParser#term_False}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterTerm_False(LiquidParser.Term_FalseContext ctx);

	/**
	 * Exit a parse tree produced by {@link LiquidParser#term_False}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitTerm_False(LiquidParser.Term_FalseContext ctx);

	/**
	 * Enter a parse tree produced by {@link LiquidParser#term_LongNum}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterTerm_LongNum(LiquidParser.Term_LongNumContext ctx);

	/**
	 * Exit a parse tree produced by {@link LiquidParser#term_LongNum}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitTerm_LongNum(LiquidParser.Term_LongNumContext ctx);

	/**
	 * Enter a parse tree produced by {@link LiquidParser#term_Nil}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterTerm_Nil(LiquidParser.Term_NilContext ctx);

	/**
	 * Exit a parse tree produced by {@link LiquidParser#term_Nil}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitTerm_Nil(LiquidParser.Term_NilContext ctx);

	/**
	 * Enter a parse tree produced by {@link LiquidParser#term_Str}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterTerm_Str(LiquidParser.Term_StrContext ctx);

	/**
	 * Exit a parse tree produced by {@link LiquidParser#term_Str}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitTerm_Str(LiquidParser.Term_StrContext ctx);

	/**
	 * Enter a parse tree produced by {@link LiquidParser#term_True}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterTerm_True(LiquidParser.Term_TrueContext ctx);

	/**
	 * Exit a parse tree produced by {@link LiquidParser#term_True}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitTerm_True(LiquidParser.Term_TrueContext ctx);

	/**
	 * Enter a parse tree produced by {@link LiquidParser#term_expr}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterTerm_expr(LiquidParser.Term_exprContext ctx);

	/**
	 * Exit a parse tree produced by {@link LiquidParser#term_expr}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitTerm_expr(LiquidParser.Term_exprContext ctx);

	/**
	 * Enter a parse tree produced by {@link LiquidParser#term_lookup}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterTerm_lookup(LiquidParser.Term_lookupContext ctx);

	/**
	 * Exit a parse tree produced by {@link LiquidParser#term_lookup}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitTerm_lookup(LiquidParser.Term_lookupContext ctx);

	/**
	 * Enter a parse tree produced by {@link LiquidParser#unless_tag}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterUnless_tag(LiquidParser.Unless_tagContext ctx);

	/**
	 * Exit a parse tree produced by {@link LiquidParser#unless_tag}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitUnless_tag(LiquidParser.Unless_tagContext ctx);

	/**
	 * Enter a parse tree produced by {@link LiquidParser#when_tag}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterWhen_tag(LiquidParser.When_tagContext ctx);

	/**
	 * Exit a parse tree produced by {@link LiquidParser#when_tag}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitWhen_tag(LiquidParser.When_tagContext ctx);

	/**
	 * This is redeclared from ParseTreeListener. It takes an ErrorNode rather than a rule context,
	 * so an implementer has to handle error nodes here rather than in the enter or exit method of
	 * any rule.
	 */
	@Override
	void visitErrorNode(ErrorNode node);

	/**
	 * This is redeclared from ParseTreeListener. Terminal nodes arrive here rather than through
	 * any rule-specific enter or exit method, so token-level handling belongs in this method.
	 */
	@Override
	void visitTerminal(TerminalNode node);
}
