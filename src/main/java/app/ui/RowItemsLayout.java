/*
 * Measures and paints a grid of rounded placeholder rectangles for a host ViewGroup and moves a
 * focus highlight between them on D-pad input. onMeasure works out item size, column count and row
 * height, and caches them in fields that drawItems reads, so drawing does nothing until a measure
 * pass has run with focus enabled. The focused column and row are kept in FocusRestorer's shared
 * maps under containerId, not in this object, so a later instance with the same id resumes the
 * same position. handleFocusSearch keeps focus inside the grid while a move stays inside it and
 * hands every other move to the host's own search.
 */
package app.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;

import decoration.BackgroundDrawer;

import extensions.ViewExtensionsKt;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.text.StringsKt;

import com.fexy.gousatv.R;

import tv.accedo.one.core.model.components.DefaultsKt;
import tv.accedo.one.core.model.components.Gutter;
import tv.accedo.one.core.model.components.RelativeSizes;
import tv.accedo.one.core.model.components.SizeEnum;
import tv.accedo.one.core.model.components.template.ItemTemplateRule;

public final class RowItemsLayout {
    /**
     * Set by onMeasure and null until a measure pass runs with focus enabled.
     */
    public Integer columnCount;
    /**
     * While false, onMeasure and handleFocusSearch fall through to the host's own behaviour and
     * drawItems paints nothing.
     */
    public boolean focusEnabled;
    public final Paint paint;

    public final ViewGroup viewGroup;

    public final int containerId;

    public final RelativeSizes relativeSizes;

    public final List<ItemTemplateRule> itemTemplates;

    public final HashMap<SizeEnum, Float> weightSum;

    public final boolean useTemplateWeights;

    public final boolean centerItems;

    public final boolean hasLargeFirstItem;

    public final Map<String, Object> templateProperties;

    public final int rowCount;

    public final int gutterSize;

    public float cornerRadius;

    public final BackgroundDrawer focusBackground;

    /**
     * Floored width and height of one cell in pixels, cached by onMeasure.
     */
    public Pair<Float, Float> itemSize;

    /**
     * Width inside the horizontal padding, cached by onMeasure for centring in drawItems.
     */
    public Integer availableWidth;

    public RowItemsLayout(ViewGroup viewGroup, int containerId, RelativeSizes relativeSizes, List<ItemTemplateRule> itemTemplates, HashMap<SizeEnum, Float> weightSum, Gutter gutter, boolean useTemplateWeights, boolean centerItems, boolean hasLargeFirstItem, Map<String, ? extends Object> pageProperties, Map<String, ? extends Object> containerProperties) {
        this.viewGroup = viewGroup;
        this.containerId = containerId;
        this.relativeSizes = relativeSizes;
        this.itemTemplates = itemTemplates;
        this.weightSum = weightSum;
        this.useTemplateWeights = useTemplateWeights;
        this.centerItems = centerItems;
        this.hasLargeFirstItem = hasLargeFirstItem;
        // Without a large first item the grid is a single row, so rowCount is 1 and row focus is
        // never stored.
        int rows = 1;
        if (hasLargeFirstItem) {
            LayoutHelper configRepository = LayoutHelper.INSTANCE;
            Context context = viewGroup.getContext();
            rows = configRepository.calculateRowCount(context, itemTemplates, weightSum);
        }
        this.rowCount = rows;
        // Styling comes from the first template only, and an empty list or a template without
        // properties gives an empty map.
        ItemTemplateRule itemTemplateRule = (ItemTemplateRule) CollectionsKt.firstOrNull(itemTemplates);
        Map<String, Object> properties;
        if (itemTemplateRule == null || (properties = itemTemplateRule.getProperties()) == null) {
            properties = MapsKt.emptyMap();
        }
        this.templateProperties = properties;
        this.paint = new Paint();
        // Every cell is filled with the theme's placeholderColor attribute, resolved once here.
        this.paint.setColor(ViewExtensionsKt.resolveColorAttr(viewGroup, R.attr.placeholderColor));
        this.focusBackground = new BackgroundDrawer(viewGroup, pageProperties, containerProperties, this.templateProperties, DefaultsKt.getDefaultValues().getApplyCornerRadius(), true);
        LayoutHelper configRepository2 = LayoutHelper.INSTANCE;
        Context context2 = viewGroup.getContext();
        this.gutterSize = configRepository2.gutterToPx(gutter, context2);
        Context context3 = viewGroup.getContext();
        this.cornerRadius = configRepository2.cornerRadiusOf(context3, containerProperties, this.templateProperties, DefaultsKt.getDefaultValues().getApplyCornerRadius());
    }

    /**
     * Turns the weights and the template's aspect ratio into one cell's pixel size, with both
     * sides floored.
     */
    public final Pair<Float, Float> computeItemSize(int width, ItemTemplateRule itemTemplateRule) {
        Context context = this.viewGroup.getContext();
        LayoutHelper configRepository = LayoutHelper.INSTANCE;
        float totalWeight = LayoutHelper.INSTANCE.sumWeights(context, this.weightSum, 1f);
        float aspectRatio = 0.0f;
        try {
            // The ratio string is split on ":" and read as width over height, so "4:3" gives
            // 1.333; a missing part or a non-number falls to the catch.
            List<String> split = StringsKt.split(configRepository.resolveAspectRatio(context, itemTemplateRule.getItemTemplate().getAspectRatios()), new String[]{":"}, false, 0);
            aspectRatio = Float.parseFloat(split.get(0)) / Float.parseFloat(split.get(1));
        } catch (Exception unused) {
            // Falls back to 16:9 when the ratio can't be parsed
            aspectRatio = 1.7777778f;
        }
        // Without template weights, the gutters between totalWeight items are taken off first:
        // width 1000, weight 4 and gutter 20 give (1000 - 60) / 4 = 235. With template weights the
        // width is scaled by the template's own weight over the total, and gutters are not
        // subtracted.
        float itemWidth = (this.useTemplateWeights
                ? width * LayoutHelper.INSTANCE.sumWeights(context, itemTemplateRule.getTemplateWeights(), 1f)
                : width - ((totalWeight - 1.0f) * ((float) this.gutterSize))) / totalWeight;
        // At 16:9, a width of 235 gives a height of about 132.2, which is floored to 132 on
        // return.
        float itemHeight = itemWidth / aspectRatio;
        return TuplesKt.to((float) Math.floor((double) itemWidth), (float) Math.floor((double) itemHeight));
    }

    public final void drawItems(Canvas canvas) {
        Integer num = this.availableWidth;
        if (num != null) {
            int width = num.intValue();
            Integer num2 = this.columnCount;
            if (num2 != null) {
                int columns = num2.intValue();
                Pair<Float, Float> pair = this.itemSize;
                // Returns early unless onMeasure has filled all three cached values and focus is
                // enabled.
                if (pair == null || !this.focusEnabled) {
                    return;
                }
                // Shifts the grid so that the overflow is split evenly on both sides
                int offset = 0;
                if (this.centerItems) {
                    // With inner width 1000, cell width 300, gutter 20 and 4 columns, the grid
                    // spans 1260, so it shifts by -(260 / 2) = -130; the int cast truncates toward
                    // zero.
                    offset = -((int) ((columns * pair.getFirst().floatValue() + (columns - 1) * this.gutterSize - width) / 2));
                }
                if (this.hasLargeFirstItem) {
                    // The first item spans rowCount columns and rowCount rows
                    float left = (float) this.viewGroup.getPaddingStart();
                    float top = (float) this.viewGroup.getPaddingTop();
                    int rows = this.rowCount;
                    float right = ((float) this.viewGroup.getPaddingStart()) + (pair.getFirst().floatValue() * rows) + (this.gutterSize * (rows - 1));
                    float bottom = ((float) this.viewGroup.getPaddingTop()) + (pair.getSecond().floatValue() * rows) + (this.gutterSize * (rows - 1));
                    float radius = this.cornerRadius;
                    canvas.drawRoundRect(left, top, right, bottom, radius, radius, this.paint);
                    // Any focused column inside the large item's span counts as focus on that
                    // item.
                    if (this.viewGroup.hasFocus() && getFocusedColumn() < this.rowCount) {
                        this.focusBackground.setBounds((int) left, (int) top, (int) right, (int) bottom);
                        this.focusBackground.draw(canvas);
                    }
                }
                // Columns covered by the large item are skipped, so cells are not painted over it.
                int firstColumn = 0;
                if (this.hasLargeFirstItem) {
                    firstColumn = this.rowCount;
                }
                int rows = this.rowCount;
                for (int row = 0; row < rows; row++) {
                    for (int column = firstColumn; column < columns; column++) {
                        // Cells are laid out at a step of one cell plus one gutter, shifted by the
                        // centring offset and measured from the padding.
                        float x = column * (pair.getFirst().floatValue() + this.gutterSize) + offset;
                        float y = row * (pair.getSecond().floatValue() + this.gutterSize);
                        float left = ((float) this.viewGroup.getPaddingStart()) + x;
                        float top = ((float) this.viewGroup.getPaddingTop()) + y;
                        float right = ((float) this.viewGroup.getPaddingStart()) + pair.getFirst().floatValue() + x;
                        float bottom = ((float) this.viewGroup.getPaddingTop()) + pair.getSecond().floatValue() + y;
                        float radius = this.cornerRadius;
                        canvas.drawRoundRect(left, top, right, bottom, radius, radius, this.paint);
                        // The highlight only follows the stored position while the host itself
                        // holds focus.
                        if (this.viewGroup.hasFocus() && column == getFocusedColumn() && row == getFocusedRow()) {
                            this.focusBackground.setBounds((int) left, (int) top, (int) right, (int) bottom);
                            this.focusBackground.draw(canvas);
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns the host view to consume a move handled inside the grid, or the result of superCall
     * when the move would leave it.
     */
    public final View handleFocusSearch(int direction, Function0<? extends View> superCall) {
        View view;
        Integer num = this.columnCount;
        int rows = this.rowCount;
        // Directions 17, 33, 66 and 130 are left, up, right and down; focus stays inside the grid while it can move
        if (this.focusEnabled && num != null
                && (!this.hasLargeFirstItem || getFocusedColumn() >= rows || (direction != 33 && direction != 130))
                && (direction != 33 || getFocusedRow() != 0)
                && (direction != 130 || getFocusedRow() < this.rowCount - 1)
                && (direction != 17 || getFocusedColumn() >= rows)
                && (direction != 66 || getFocusedColumn() < num.intValue() - 1)) {
            // Moving right from the large item jumps to the first column after its span, not to
            // the next column index.
            if (this.hasLargeFirstItem && direction == 66 && getFocusedColumn() < rows) {
                setFocusedColumn(rows);
            } else if (direction == 17) {
                setFocusedColumn(getFocusedColumn() - 1);
            } else if (direction != 33) {
                if (direction == 66) {
                    setFocusedColumn(getFocusedColumn() + 1);
                } else if (direction == 130) {
                    setFocusedRow(getFocusedRow() + 1);
                }
            } else {
                setFocusedRow(getFocusedRow() - 1);
            }
            // Returning the host keeps focus on it, and invalidate repaints so the highlight moves
            // to the new cell.
            view = this.viewGroup;
            view.invalidate();
        } else {
            // Reached when focus is disabled, before the first measure, or at an edge, including
            // up or down while the large item is focused and any up or down in a single row.
            view = (View) superCall.invoke();
        }
        return view;
    }

    /**
     * Defaults to column 0 when nothing is stored for this containerId.
     */
    public final int getFocusedColumn() {
        Integer num = (Integer) FocusRestorer.Companion.getLastColumns().get(Integer.valueOf(this.containerId));
        if (num != null) {
            return num.intValue();
        }
        return 0;
    }

    /**
     * The stored row is read only with a large first item, so single-row grids always report row
     * 0.
     */
    public final int getFocusedRow() {
        Integer num;
        if (this.hasLargeFirstItem) {
            num = (Integer) FocusRestorer.Companion.getLastRows().get(Integer.valueOf(this.containerId));
        } else {
            num = null;
        }
        if (num != null) {
            return num.intValue();
        }
        return 0;
    }

    public final int getGutterSize() {
        return this.gutterSize;
    }

    public final Pair<Float, Float> getItemSize() {
        return this.itemSize;
    }

    /**
     * Replaces the incoming specs with exact ones sized to the grid, then passes them to
     * superCall.
     */
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec, Function2<? super Integer, ? super Integer, Unit> superCall) {
        List<ItemTemplateRule> list = this.itemTemplates;
        ItemTemplateRule itemTemplateRule = (ItemTemplateRule) CollectionsKt.firstOrNull(list);
        // With focus off or no templates the specs pass through unchanged, and the cached size
        // fields keep their earlier values.
        if (!this.focusEnabled || itemTemplateRule == null) {
            superCall.invoke(Integer.valueOf(widthMeasureSpec), Integer.valueOf(heightMeasureSpec));
            return;
        }
        int size = View.MeasureSpec.getSize(widthMeasureSpec);
        int innerWidth = (size - this.viewGroup.getPaddingStart()) - this.viewGroup.getPaddingEnd();
        Pair<Float, Float> computedSize = computeItemSize(innerWidth, itemTemplateRule);
        // Rounds up so the columns cover the whole inner width: 1000 / (235 + 20) = 3.92 gives 4,
        // and the last one may overflow.
        int columns = (int) ((float) Math.ceil((double) (((float) innerWidth) / (computedSize.getFirst().floatValue() + ((float) this.gutterSize)))));
        int itemHeight = (int) computedSize.getSecond().floatValue();
        int rows = this.rowCount;
        // Rows are stacked with gutters only between them: a height of 132 over 2 rows with gutter
        // 20 gives 284, with no vertical padding added.
        int height = (itemHeight * rows) + ((rows - 1) * this.gutterSize);
        this.availableWidth = Integer.valueOf(innerWidth);
        this.itemSize = computedSize;
        this.columnCount = Integer.valueOf(columns);
        // 1073741824 is MeasureSpec.EXACTLY, so the host gets the full incoming width and the
        // computed grid height.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(size, 1073741824);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(height, 1073741824);
        superCall.invoke(Integer.valueOf(widthSpec), Integer.valueOf(heightSpec));
    }

    public final void setFocusedColumn(int column) {
        FocusRestorer.Companion.getLastColumns().put(Integer.valueOf(this.containerId), Integer.valueOf(column));
    }

    public final void setFocusedRow(int row) {
        if (this.hasLargeFirstItem) {
            FocusRestorer.Companion.getLastRows().put(Integer.valueOf(this.containerId), Integer.valueOf(row));
        }
    }

    /**
     * Acts only on a real change, so repeated calls do not trigger layout again.
     */
    public final void setFocusEnabled(boolean enabled) {
        if (this.focusEnabled != enabled) {
            this.focusEnabled = enabled;
            this.viewGroup.setFocusable(enabled);
            if (!this.focusEnabled) {
                // Once focus is off, onMeasure no longer sets the height, so a fixed height is set
                // from relativeSizes through LayoutHelper.getDpHeight.
                this.viewGroup.getLayoutParams().height = LayoutHelper.INSTANCE.getDpHeight(this.relativeSizes.getHeight());
            }
            // requestLayout makes onMeasure run again under the new mode, and invalidate repaints
            // or clears the placeholders.
            this.viewGroup.requestLayout();
            this.viewGroup.invalidate();
        }
    }
}
