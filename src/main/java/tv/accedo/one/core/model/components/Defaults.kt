package tv.accedo.one.core.model.components

import tv.accedo.one.core.model.OneAction
import tv.accedo.one.core.model.components.basic.ButtonComponent
import tv.accedo.one.core.model.components.basic.DownloadButtonComponent
import tv.accedo.one.core.model.components.basic.IconComponent
import tv.accedo.one.core.model.components.basic.ImageComponent
import tv.accedo.one.core.model.components.layout.GroupComponent
import tv.accedo.one.core.model.components.template.ItemTemplate
import tv.accedo.one.core.model.components.template.ItemTemplateRule
import tv.accedo.one.core.model.components.template.PageTemplate
import tv.accedo.one.core.model.components.template.PageTemplates

/**
 * Holds the fallback value for each component property. Several defaults are built from earlier
 * parameters: transparentColor and gradientEndColor from transparentHex, whiteColor from whiteHex,
 * buttonIcon from emptyStringValue and relativePosition, and gradientProperty from
 * gradientDirection and gradientEndColor. Passing a different hex, direction or position therefore
 * also changes these derived values unless they are passed explicitly. A default may only refer to
 * parameters declared before it, so moving a source parameter below its dependents will not
 * compile. The HashMap defaults are created anew for each instance, but copy() shares them with
 * the new instance, so mutating one changes both. weightSum and maxItems hold only an xs entry by
 * default. The other maps start empty, so lookups for any size return null. The list defaults
 * start empty, as does the aspectRatios map inside itemTemplate.
 */
data class Defaults(
    val relativePosition: RelativePosition = RelativePosition.START,
    val whiteHex: String = "#FFFFFF",
    val transparentHex: String = "#FFFFFF00",
    val transparentColor: OneColor = OneColor(transparentHex),
    val emptyStringValue: String = "",
    val itemTypeValue: String = "item",
    val size: Size = Size.MEDIUM,
    val relativeSize: RelativeSize = RelativeSize.FIT_CONTENT,
    val relativeSizes: RelativeSizes =
        RelativeSizes(width = RelativeSize.FIT_CONTENT, height = RelativeSize.FIT_CONTENT),
    val margins: Margins = Margins(),
    val weight: Float = 0f,
    val contentWidth: HashMap<SizeEnum, Int> = hashMapOf(),
    val contentHeight: HashMap<SizeEnum, Int> = hashMapOf(),
    val aspectRatios: HashMap<SizeEnum, String> = hashMapOf(),
    val action: OneAction? = null,
    val visibility: Condition? = null,
    val applyCornerRadius: Boolean = false,
    val emptyChildrenList: List<OneComponent> = ArrayList(),
    val growth: GroupComponent.Growth = GroupComponent.Growth.DOWN,
    val wrap: Boolean = false,
    val gradientDirection: GradientDirection = GradientDirection.UP,
    val gradientEndColor: OneColor = OneColor(transparentHex),
    val gradientProperty: GradientProperty =
        GradientProperty(direction = gradientDirection, oneColor = gradientEndColor),
    val textClass: TextClass = TextClass.BODY,
    val whiteColor: OneColor = OneColor(whiteHex),
    val design: ButtonComponent.Design = ButtonComponent.Design.PRIMARY,
    val buttonIcon: ButtonComponent.ButtonIcon =
        ButtonComponent.ButtonIcon(value = emptyStringValue, position = relativePosition),
    val style: DownloadButtonComponent.Style = DownloadButtonComponent.Style.ICON_AND_TEXT,
    val contentMode: ImageComponent.ContentMode = ImageComponent.ContentMode.SCALE_ASPECT_FILL,
    val imageGradients: List<ImageGradient> = emptyList(),
    val iconSubType: IconComponent.IconSubType = IconComponent.IconSubType.NORMAL,
    val weightSum: HashMap<SizeEnum, Float> = hashMapOf(SizeEnum.xs to 0f),
    val gutter: Gutter = Gutter.NONE,
    val maxItems: HashMap<SizeEnum, Int> = hashMapOf(SizeEnum.xs to Int.MAX_VALUE),
    val autoplay: Boolean = false,
    val autoSlide: AutoSlide = AutoSlide(interval = 5000L),
    val repeated: Boolean = false,
    val centerMode: Boolean = false,
    val loadMore: Boolean = false,
    val unimplementedComponent: OneComponent = UnimplementedComponent(id = emptyStringValue),
    val scrollDirection: PageTemplate.ScrollDirection = PageTemplate.ScrollDirection.VERTICAL,
    val pageTemplates: PageTemplates = PageTemplates(emptyMap()),
    val itemTemplate: ItemTemplate = ItemTemplate(
        id = emptyStringValue,
        component = UnimplementedComponent(
            id =
            emptyStringValue
        ),
        aspectRatios = HashMap()
    ),
    val itemTemplateRules: List<ItemTemplateRule> = emptyList(),
    val paginationIndicator: Boolean = false,
    val navigationBarStyle: NavigationBarTemplate.NavigationBarStyle =
        NavigationBarTemplate.NavigationBarStyle.NONE,
    val navigationBarScrollBehavior: NavigationBarTemplate.NavigationBarScrollBehavior =
        NavigationBarTemplate.NavigationBarScrollBehavior.HIDE,
)

/**
 * The shared fallback values of every component property.
 */
val defaultValues = Defaults()
