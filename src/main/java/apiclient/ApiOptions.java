package apiclient;

/**
 * Marks the options an API client is made with.
 */
public interface ApiOptions {
}
