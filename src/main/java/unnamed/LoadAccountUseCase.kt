/*
 * Returns a new ArrayList copy of the accounts held by the application's cache manager; the
 * request value is ignored.
 */
package unnamed

import com.dorvevia.sapomarket.SAApplication
import com.dorvevia.sapomarket.domain.model.CategoryUIM

class LoadAccountUseCase: UseCase<Void?, ArrayList<CategoryUIM>>()
{
    public override fun execute(requestValues: Void?): ArrayList<CategoryUIM>
    {
        return ArrayList(SAApplication.getCacheManager().getAccounts())
    }
}
