/*
 * Collects option values into one typed object: formats, separators, currency, time zone,
 * language, decimal digit counts and restaurant details. Strings and ints are kept exactly as set,
 * with no parsing or range checks. Every field is private except CompanyCode, which is public and
 * can be assigned directly as well as through its setter. The chain flag pairs the getter
 * isRestaurantChain with the setter setRestaurantChain.
 */
package vn.com.cyretro.cukcukdib.model;

/**
 * Description: Lớp lưu các giá trị của các tùy chọn từ bảng DBOption
 */
public class DBOptionValues {
    // Format ngày
    private String FormatDateOption;

    // Loại nhà hàng
    private int RestaurantType;

    // Format thời gian
    private String FormatTimeOption;

    // Dấu phân cách trong số
    private String GeneralDecimalSeparator;

    // Dấu phân nhóm trong số
    private String GeneralGroupSeparator;

    // Mã tiền tệ
    private String MainCurrency;
    /**
     * Kept beside MainCurrency but set separately; nothing here derives one from the other.
     */
    private String SymbolCurrency;

    // Mã CTY
    public String CompanyCode;

    /**
     * ZoneID, TimeZoneValue and TimeZoneCode are three independent strings; no check keeps them
     * consistent with each other.
     */
    private String ZoneID;

    private String TimeZoneValue;

    private String TimeZoneCode;

    // Ngôn ngữ của nhà hàng
    private String LanguageCode;

    /**
     * An int code with no constants or checks here, so any value is stored as given, and it is 0
     * when never set.
     */
    private int NumberNegativePattern;

    /**
     * A string rather than an enum, so any text is accepted; null until set.
     */
    private String LoginMode;

    /**
     * The four DecimalDigits counts are separate ints; a negative or very large count is stored
     * unchanged.
     */
    private int CoefficientDecimalDigits;

    private int AmountDecimalDigits;

    private int UnitPriceDecimalDigits;

    private int QuantityDecimalDigits;

    /**
     * False until setRestaurantChain(true) is called, since the field has no initializer.
     */
    private boolean IsRestaurantChain;

    /**
     * RestaurantName, RestaurantAddress and RestaurantTel are free text, null until set.
     */
    private String RestaurantName;

    private String RestaurantAddress;

    private String RestaurantTel;

    /**
     * Getters return fields unchanged: numeric ones give 0 and string ones null for values never
     * set.
     */
    public int getAmountDecimalDigits() {
        return AmountDecimalDigits;
    }

    public int getCoefficientDecimalDigits() {
        return CoefficientDecimalDigits;
    }

    public String getCompanyCode() {
        return CompanyCode;
    }

    public String getFormatDateOption() {
        return FormatDateOption;
    }

    public String getFormatTimeOption() {
        return FormatTimeOption;
    }

    public String getGeneralDecimalSeparator() {
        return GeneralDecimalSeparator;
    }

    public String getGeneralGroupSeparator() {
        return GeneralGroupSeparator;
    }

    public String getLanguageCode() {
        return LanguageCode;
    }

    public String getLoginMode() {
        return LoginMode;
    }

    public String getMainCurrency() {
        return MainCurrency;
    }

    public int getNumberNegativePattern() {
        return NumberNegativePattern;
    }

    public int getQuantityDecimalDigits() {
        return QuantityDecimalDigits;
    }

    public String getRestaurantAddress() {
        return RestaurantAddress;
    }

    public String getRestaurantName() {
        return RestaurantName;
    }

    public String getRestaurantTel() {
        return RestaurantTel;
    }

    public int getRestaurantType() {
        return RestaurantType;
    }

    public String getSymbolCurrency() {
        return SymbolCurrency;
    }

    public String getTimeZoneCode() {
        return TimeZoneCode;
    }

    public String getTimeZoneValue() {
        return TimeZoneValue;
    }

    public int getUnitPriceDecimalDigits() {
        return UnitPriceDecimalDigits;
    }

    public String getZoneID() {
        return ZoneID;
    }

    public boolean isRestaurantChain() {
        return IsRestaurantChain;
    }

    public void setAmountDecimalDigits(int amountDecimalDigits) {
        AmountDecimalDigits = amountDecimalDigits;
    }

    public void setCoefficientDecimalDigits(int coefficientDecimalDigits) {
        CoefficientDecimalDigits = coefficientDecimalDigits;
    }

    /**
     * Writes the same public field that outside code may also assign directly, so whichever write
     * comes last wins.
     */
    public void setCompanyCode(String companyCode) {
        CompanyCode = companyCode;
    }

    public void setFormatDateOption(String formatDateOption) {
        FormatDateOption = formatDateOption;
    }

    public void setFormatTimeOption(String formatTimeOption) {
        FormatTimeOption = formatTimeOption;
    }

    public void setGeneralDecimalSeparator(String generalDecimalSeparator) {
        GeneralDecimalSeparator = generalDecimalSeparator;
    }

    public void setGeneralGroupSeparator(String generalGroupSeparator) {
        GeneralGroupSeparator = generalGroupSeparator;
    }

    public void setLanguageCode(String languageCode) {
        LanguageCode = languageCode;
    }

    public void setLoginMode(String loginMode) {
        LoginMode = loginMode;
    }

    public void setMainCurrency(String mainCurrency) {
        MainCurrency = mainCurrency;
    }

    public void setNumberNegativePattern(int numberNegativePattern) {
        NumberNegativePattern = numberNegativePattern;
    }

    public void setQuantityDecimalDigits(int quantityDecimalDigits) {
        QuantityDecimalDigits = quantityDecimalDigits;
    }

    public void setRestaurantAddress(String restaurantAddress) {
        RestaurantAddress = restaurantAddress;
    }

    /**
     * The parameter drops the Is prefix that the field carries; the method still writes
     * IsRestaurantChain.
     */
    public void setRestaurantChain(boolean restaurantChain) {
        IsRestaurantChain = restaurantChain;
    }

    public void setRestaurantName(String restaurantName) {
        RestaurantName = restaurantName;
    }

    public void setRestaurantTel(String restaurantTel) {
        RestaurantTel = restaurantTel;
    }

    public void setRestaurantType(int restaurantType) {
        RestaurantType = restaurantType;
    }

    public void setSymbolCurrency(String symbolCurrency) {
        SymbolCurrency = symbolCurrency;
    }

    public void setTimeZoneCode(String timeZoneCode) {
        TimeZoneCode = timeZoneCode;
    }

    public void setTimeZoneValue(String timeZoneValue) {
        TimeZoneValue = timeZoneValue;
    }

    public void setUnitPriceDecimalDigits(int unitPriceDecimalDigits) {
        UnitPriceDecimalDigits = unitPriceDecimalDigits;
    }

    public void setZoneID(String zoneID) {
        ZoneID = zoneID;
    }
}
