package unnamed

import com.dorvevia.sapomarket.SAApplication

class LoadAccountUseCase: UseCase<Void?, ArrayList<Account>>()
{
    public override fun execute(requestValues: Void?): ArrayList<Account>
    {
        // Copies into a new ArrayList, so callers can change it freely.
        return ArrayList(SAApplication.cacheManager.getAccounts())
    }
}
