package app.core;

/**
 * A JSON reader made by a JsonCodecBase.
 */
public abstract class JsonReader {
}
