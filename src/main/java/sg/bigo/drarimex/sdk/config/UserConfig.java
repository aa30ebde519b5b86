package sg.bigo.drarimex.sdk.config;

/**
 * The service-side base of the account's config binder; AppConfig is the one the service creates.
 */
public abstract class UserConfig extends IConfigManager.Stub {
}
