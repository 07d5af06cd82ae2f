/*
 * Describes a piece of content attached to an Insights event and is shaped for Gson serialization.
 * Enum inputs are kept twice: the raw transaction and content type enums sit in transient fields
 * for the getters, while their integer codes fill the serialized fields. The four constructors
 * differ only in whether series data (series title, episode and season numbers) and the
 * recommendation flag are supplied, and omitted values stay null. Every field except
 * recommendation is fixed after construction.
 */
package jump.insights.models.contextinformation;

import java.util.List;

import jump.insights.models.track.events.JKContentType;
import jump.insights.models.track.events.JKTransactionType;
import jump.libs.gson.annotations.SerializedName;

/**
 * JSON keys come from Gson's SerializedName. Fields without it, such as contentType and
 * contentTransactionType, are written under their Java names.
 */
public class JKContextContent {
    @SerializedName("contentId")
    private String id;

    @SerializedName("contentTitle")
    private String title;

    @SerializedName("serieTitle")
    private String serieTitle;

    @SerializedName("episodeNumber")
    private Integer episodeNumber;

    @SerializedName("seasonNumber")
    private Integer seasonNumber;

    @SerializedName("contentDescription")
    private String description;

    @SerializedName("contentCategory")
    private JKContextCategory category;

    @SerializedName("contentSubcategory")
    private JKContextSubcategory subcategory;

    @SerializedName("contentGenres")
    private List<JKContextGenre> genres;

    @SerializedName("contentProvider")
    private String provider;

    /**
     * Transient, so Gson skips it. Only contentTransactionType reaches the JSON, and it stays null
     * when no transaction is given.
     */
    private transient JKTransactionType rawTransaction;
    private Integer contentTransactionType;

    /**
     * Serialized as the integer code of rawContentType. In the constructors the parameter of the
     * same name shadows this field, so this.contentType receives the code.
     */
    private Integer contentType;
    private transient JKContentType rawContentType;

    @SerializedName("contentLanguage")
    private String language;

    /**
     * Transient, so the flag never reaches the JSON and is read only through getRecommendation.
     */
    private transient Boolean recommendation;

    public JKContextContent(String   id,
                            String   title,
                            String   serieTitle,
                            Integer  episodeNumber,
                            Integer  seasonNumber,
                            String   description,
                            JKContextCategory category,
                            JKContextSubcategory subcategory,
                            List<JKContextGenre> genres,
                            String   provider,
                            JKTransactionType transaction,
                            JKContentType contentType,
                            String language) {
        this.id = id;
        this.title = title;
        this.serieTitle = serieTitle;
        this.episodeNumber = episodeNumber;
        this.seasonNumber = seasonNumber;
        this.description = description;
        this.category = category;
        this.subcategory = subcategory;
        this.genres = genres;
        this.provider = provider;
        this.rawTransaction = transaction;
        this.recommendation = null;

        // Codes are taken only for non-null enums, so a null argument leaves the matching
        // serialized field null instead of throwing.
        if (transaction != null) {
            this.contentTransactionType = transaction.getCode();
        }
        if (contentType != null) {
            this.contentType = contentType.getCode();
        }
        this.rawContentType = contentType;
        this.language = language;
    }

    /**
     * Same as the constructor above but stores recommendation exactly as passed, so false is kept
     * here, whereas setRecommendation would turn it into null.
     */
    public JKContextContent(String   id,
                            String   title,
                            String   serieTitle,
                            Integer  episodeNumber,
                            Integer  seasonNumber,
                            String   description,
                            JKContextCategory category,
                            JKContextSubcategory subcategory,
                            List<JKContextGenre> genres,
                            String   provider,
                            JKTransactionType transaction,
                            JKContentType contentType,
                            String language,
                            Boolean recommendation) {
        this.id = id;
        this.title = title;
        this.serieTitle = serieTitle;
        this.episodeNumber = episodeNumber;
        this.seasonNumber = seasonNumber;
        this.description = description;
        this.category = category;
        this.subcategory = subcategory;
        this.genres = genres;
        this.provider = provider;
        this.rawTransaction = transaction;
        this.recommendation = recommendation;

        if (transaction != null) {
            this.contentTransactionType = transaction.getCode();
        }
        if (contentType != null) {
            this.contentType = contentType.getCode();
        }
        this.rawContentType = contentType;
        this.language = language;
    }

    /**
     * Variant without series data: serieTitle, episodeNumber and seasonNumber stay null, and
     * recommendation is null.
     */
    public JKContextContent(String   id,
                            String   title,
                            String   description,
                            JKContextCategory category,
                            JKContextSubcategory subcategory,
                            List<JKContextGenre> genres,
                            String   provider,
                            JKTransactionType transaction,
                            JKContentType contentType,
                            String language) {
        this.id = id;
        this.title = title;
        this.description = description;
        this.category = category;
        this.subcategory = subcategory;
        this.genres = genres;
        this.provider = provider;
        this.rawTransaction = transaction;
        this.rawContentType = contentType;
        this.recommendation = null;

        if (transaction != null) {
            this.contentTransactionType = transaction.getCode();
        }
        if (contentType != null) {
            this.contentType = contentType.getCode();
        }
        this.language = language;
    }

    /**
     * Variant without series data that stores the given recommendation unchanged.
     */
    public JKContextContent(String   id,
                            String   title,
                            String   description,
                            JKContextCategory category,
                            JKContextSubcategory subcategory,
                            List<JKContextGenre> genres,
                            String   provider,
                            JKTransactionType transaction,
                            JKContentType contentType,
                            String language,
                            Boolean recommendation) {
        this.id = id;
        this.title = title;
        this.description = description;
        this.category = category;
        this.subcategory = subcategory;
        this.genres = genres;
        this.provider = provider;
        this.rawTransaction = transaction;
        this.rawContentType = contentType;
        this.recommendation = recommendation;

        if (transaction != null) {
            this.contentTransactionType = transaction.getCode();
        }
        if (contentType != null) {
            this.contentType = contentType.getCode();
        }
        this.language = language;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getSerieTitle() {
        return serieTitle;
    }

    public Integer getEpisodeNumber() {
        return episodeNumber;
    }

    public Integer getSeasonNumber() {
        return seasonNumber;
    }

    public String getDescription() {
        return description;
    }

    public JKContextCategory getCategory() {
        return category;
    }

    public JKContextSubcategory getSubcategory() {
        return subcategory;
    }

    public List<JKContextGenre> getGenres() {
        return genres;
    }

    public String getProvider() {
        return provider;
    }

    /**
     * Returns the raw enum kept beside the serialized code, not the integer sent to the server.
     */
    public JKTransactionType getTransaction() {
        return rawTransaction;
    }

    public JKContentType getContentType() {
        return rawContentType;
    }

    public String getLanguage() {
        return language;
    }

    public Boolean getRecommendation() {
        return recommendation;
    }
    public void setRecommendation(Boolean recommendation){
        // Only a true value is kept. setRecommendation(true) stores TRUE, while false or null both
        // store null, so getRecommendation afterwards returns either TRUE or null.
        this.recommendation = recommendation != null && recommendation == true ? recommendation : null;
    }
}
