package com.project.WhiteCoat.Parser;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A saved payment card. Gson reads the card list; ParserHelper builds cards by hand from booking
 * payments and the old card list.
 */
public class CardInfo implements Serializable {
    @SerializedName("id")
    private String id;
    @SerializedName("masked_card")
    private String maskedCard;
    @SerializedName("created_on")
    private String createdOn;
    @SerializedName("is_default")
    private boolean isDefault;
    @SerializedName("type")
    private String type;
    @SerializedName("expiry_date")
    private String expiryDate;

    /**
     * Short form for cards built by hand. createdOn and expiryDate stay null and isDefault stays
     * false.
     */
    public CardInfo(String id, String maskedCard, String type) {
        this.id = id;
        this.maskedCard = maskedCard;
        this.type = type;
    }

    public CardInfo(String id, String maskedCard, String createdOn, boolean isDefault, String type,
                    String expiryDate) {
        // Delegates so that id, maskedCard and type are set in one place only.
        this(id, maskedCard, type);
        this.createdOn = createdOn;
        this.isDefault = isDefault;
        this.expiryDate = expiryDate;
    }

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public boolean isDefault() {
        return isDefault;
    }

    /**
     * The last four characters of the masked number, e.g. "xxxxxxxxxxxx1111" gives "1111"; a
     * shorter or missing number is returned as it is ("" for none).
     */
    public String getLast4Digit() {
        if (maskedCard == null) {
            return "";
        }
        // Four or fewer characters are returned whole, so substring never gets a negative start.
        return maskedCard.length() > 4 ? maskedCard.substring(maskedCard.length() - 4) : maskedCard;
    }
}
