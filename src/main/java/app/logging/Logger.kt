package app.logging

import timber.log.Timber

/**
 * The program's logging facade: every call goes to the Timber trees planted at start
 * (TaggedTree, LoggerPluginTree), so nothing is printed until a tree is planted.
 */
object Logger {

    @JvmStatic
    fun plant(tree: Timber.Tree) = Timber.plant(tree)

    @JvmStatic
    fun t(message: String) = Timber.v(message)

    @JvmStatic
    fun v(message: String) = Timber.v(message)

    @JvmStatic
    fun verbose(message: String) = Timber.v(message)

    @JvmStatic
    fun d(message: String) = Timber.d(message)

    @JvmStatic
    fun debug(message: String) = Timber.d(message)

    @JvmStatic
    fun log(message: String) = Timber.d(message)

    @JvmStatic
    fun logWithThrowable(throwable: Throwable?, message: String) = Timber.d(throwable, message)

    @JvmStatic
    fun i(message: String) = Timber.i(message)

    @JvmStatic
    fun i(throwable: Throwable?, message: String) = Timber.i(throwable, message)

    @JvmStatic
    fun info(message: String) = Timber.i(message)

    @JvmStatic
    fun w(message: String) = Timber.w(message)

    @JvmStatic
    fun w(throwable: Throwable?, message: String) = Timber.w(throwable, message)

    @JvmStatic
    fun warn(message: String) = Timber.w(message)

    @JvmStatic
    fun warn(throwable: Throwable?) = Timber.w(throwable)

    @JvmStatic
    fun warn(throwable: Throwable?, message: String) = Timber.w(throwable, message)

    @JvmStatic
    fun warning(message: String) = Timber.w(message)

    @JvmStatic
    fun e(message: String) = Timber.e(message)

    @JvmStatic
    fun e(throwable: Throwable?) = Timber.e(throwable)

    @JvmStatic
    fun e(throwable: Throwable?, message: String) = Timber.e(throwable, message)

    @JvmStatic
    fun error(message: String) = Timber.e(message)

    @JvmStatic
    fun error(throwable: Throwable?) = Timber.e(throwable)

    @JvmStatic
    fun error(throwable: Throwable?, message: String) = Timber.e(throwable, message)

    @JvmStatic
    fun exception(throwable: Throwable?) = Timber.e(throwable)

    @JvmStatic
    fun logException(throwable: Throwable?) = Timber.e(throwable)
}
