package b4a.example;

/**
 * Hebrew calendar helpers. menu holds a field of this type; no member is called.
 */
public class hebrewcalendarutils {
}
